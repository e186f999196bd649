/*
 * Handles taps on an audio bubble. After a one-second debounce shared through the renderer, it
 * hides the red dot, reuses or creates the message's AudioPlayer, and either plays the message
 * content path or stops playback. The read flag is set before play and cleared before stop, and
 * AnimationTask checks that flag on every tick.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lornetec.live800lib.live800sdk.lib.imessage.list.ViewHolder;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.AudioMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.AudioPlayer;
import com.lornetec.live800sdk.R;

class BubbleClickListener implements View.OnClickListener {
    final AudioMessage message;
    final ViewHolder holder;
    final ImageView audioImage;
    final AudioMessageRenderer owner;

    BubbleClickListener(AudioMessageRenderer owner, AudioMessage message, ViewHolder holder, ImageView audioImage) {
        this.owner = owner;
        this.message = message;
        this.holder = holder;
        this.audioImage = audioImage;
    }

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        // The debounce covers all rows: of taps at 10,000 and 10,800 ms only the first is
        // accepted, and a tap at 11,001 is accepted again.
        if (now - this.owner.lastClickTime > 1000L) {
            // Recorded before the empty-path check, so a tap on a message with no content still
            // starts the one-second window.
            this.owner.lastClickTime = now;
            this.message.setAutoPlay(true);
            this.holder.setVisible(R.id.liv_red_dot, false);
            String localPath = this.message.getContent();
            if (TextUtils.isEmpty(localPath)) {
                return;
            }
            this.owner.audioPlayer = this.message.getPlayer();
            if (this.owner.audioPlayer == null) {
                this.owner.audioPlayer = new AudioPlayer(view.getContext(), new PlayerCallback(this));
                this.message.setPlayer(this.owner.audioPlayer);
            }
            if (!this.owner.audioPlayer.isPlaying()) {
                this.message.setRead(true);
                this.owner.audioPlayer.play(localPath);
                return;
            }
            this.message.setRead(false);
            this.owner.audioPlayer.stop();
        }
    }
}
