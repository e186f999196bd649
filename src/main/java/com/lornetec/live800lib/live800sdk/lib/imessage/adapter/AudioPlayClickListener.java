/*
 * Handles a tap on a voice message bubble. It drops taps that come within a second of the binder's
 * last accepted one, clears the red dot, and lazily gives the message its own AudioPlayer. It then
 * toggles playback, with the read flag telling AudioAnimationTask whether to keep animating.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.list.ViewHolder;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.AudioMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.AudioPlayer;
import com.lornetec.live800sdk.R;

class AudioPlayClickListener implements View.OnClickListener {

    AudioMessage message;
    ViewHolder viewHolder;
    BaseConfig listener;
    AudioMessageBinder owner;
    ImageView icon;

    AudioPlayClickListener(AudioMessageBinder owner, AudioMessage message, ViewHolder viewHolder, BaseConfig listener, ImageView icon) {
        this.owner = owner;
        this.message = message;
        this.viewHolder = viewHolder;
        this.listener = listener;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        long delayTime = currentTime - owner.lastClickTime;
        // For example, a tap 500 ms after the last accepted one returns without updating
        // lastClickTime, so rejected taps don't extend the window.
        if (delayTime > 1000) {
            owner.lastClickTime = currentTime;
        } else {
            return;
        }

        // The dot is cleared even when the message has no audio path.
        message.setAutoPlay(true);
        viewHolder.setVisible(R.id.liv_red_dot, false);
        String audioPath = message.getContent();
        if (TextUtils.isEmpty(audioPath)) {
            return;
        }

        // The player is stored on the message, so later taps on the same message reuse it.
        owner.audioPlayer = message.getPlayer();

        final ImageView imageView = viewHolder.findView(R.id.play_iv);
        if (owner.audioPlayer == null) {
            owner.audioPlayer = new AudioPlayer(v.getContext(), new AudioPlayerListener(this, imageView));
            message.setPlayer(owner.audioPlayer);
        }

        if (!owner.audioPlayer.isPlaying()) {
            message.setRead(true);
            owner.audioPlayer.play(audioPath);
            owner.startAnimation((ImageView) viewHolder.findView(R.id.audioFrequencyIv), message);
        } else {
            // Only the flag is cleared for the animation; the running task sees it on its next
            // tick and ends the animation.
            message.setRead(false);
            owner.audioPlayer.stop();
        }
    }
}
