/*
 * Receives play-state events from the AudioPlayer that BubbleClickListener creates, and updates
 * that bubble's row: the play icon, the waveform tint, the message's read flag and the renderer's
 * animation.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lornetec.live800lib.live800sdk.lib.imessage.util.DrawableTinter;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.PlayStateListener;
import com.lornetec.live800sdk.R;

class PlayerCallback implements PlayStateListener {
    final BubbleClickListener bubbleClickListener;

    PlayerCallback(BubbleClickListener parent) {
        this.bubbleClickListener = parent;
    }

    @Override
    public void onPlay() {
        ((ImageView) this.bubbleClickListener.holder.findView(R.id.play_iv)).setImageResource(R.drawable.liv_chat_voice_play);
        Drawable drawable1 = this.bubbleClickListener.audioImage.getDrawable();
        this.bubbleClickListener.audioImage.setImageDrawable(DrawableTinter.applyColorFilter(drawable1, "#" + Integer.toHexString(this.bubbleClickListener.audioImage.getContext().getResources().getColor(R.color.auxiliaryColorWhite))).mutate());
        // Clearing the flag makes the running AnimationTask stop the animation on its next tick,
        // within 45 ms.
        this.bubbleClickListener.message.setRead(false);
    }

    @Override
    public void onPause() {
        ((ImageView) this.bubbleClickListener.holder.findView(R.id.play_iv)).setImageResource(R.drawable.liv_chat_voice_suspend);
        this.bubbleClickListener.message.setRead(true);
        // The flag is set before starting because the task's first run is immediate and would stop
        // the animation at once if the flag were false.
        this.bubbleClickListener.owner.startAnimation(this.bubbleClickListener.audioImage, this.bubbleClickListener.message);
    }
}
