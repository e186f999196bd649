/*
 * Timer task that advances the shared frame index of an AudioMessageRenderer and posts it to the
 * renderer's frame handler, as long as the message's read flag stays set; once the flag is false
 * it stops the renderer's animation instead.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.os.Message;

import com.lornetec.live800lib.live800sdk.lib.imessage.message.AudioMessage;

import java.util.TimerTask;

class AnimationTask extends TimerTask {
    final AudioMessage message;
    final AudioMessageRenderer owner;

    AnimationTask(AudioMessageRenderer owner, AudioMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        if (this.message.isRead()) {
            // The index cycles 0–17; from 17, (17 + 1) % 18 gives 0. run executes on the Timer
            // thread, so the image change is left to the handler's thread.
            this.owner.frameIndex = (this.owner.frameIndex + 1) % 18;
            Message frameMessage = new Message();
            frameMessage.what = this.owner.frameIndex;
            this.owner.frameHandler.sendMessage(frameMessage);
        } else {
            this.message.setRead(false);
            this.owner.stopAnimation();
        }

    }
}
