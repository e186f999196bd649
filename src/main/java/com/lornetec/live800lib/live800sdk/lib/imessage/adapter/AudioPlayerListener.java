/*
 * Reacts to an AudioPlayer's state callbacks for one tapped message. onPlay shows the config's
 * receive bubble and clears the read flag. onPause shows the error icon, sets the flag and
 * restarts the binder's animation on the message's waveform icon.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lornetec.live800lib.live800sdk.lib.imessage.util.PlayStateListener;

class AudioPlayerListener implements PlayStateListener {

    private AudioPlayClickListener owner;
    private ImageView imageView;

    AudioPlayerListener(AudioPlayClickListener owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onPlay() {
        Drawable drawable = owner.listener.getReceiveBubble();
        imageView.setImageDrawable(drawable);

        owner.message.setRead(false);
    }

    @Override
    public void onPause() {
        Drawable drawable = owner.listener.getErrorIcon();
        imageView.setImageDrawable(drawable);

        owner.message.setRead(true);
        owner.owner.startAnimation(owner.icon, owner.message);
    }
}
