/*
 * Timer-driven step of the voice-message animation: while the message's read flag stays true, each
 * tick advances the binder's shared frame index through 0–17 and posts it to the frame handler;
 * once the flag is false, it stops the player and ends the animation.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.os.Message;

import com.lornetec.live800lib.live800sdk.lib.imessage.message.AudioMessage;

import java.util.TimerTask;

class AudioAnimationTask extends TimerTask {

    private AudioMessageBinder owner;
    private AudioMessage message;

    AudioAnimationTask(AudioMessageBinder owner, AudioMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {

        if (message.isRead()) {
            // 在18帧之间循环
            owner.frameIndex = (owner.frameIndex + 1) % 18;
            Message msg = new Message();
            msg.what = owner.frameIndex;
            owner.frameHandler.sendMessage(msg);
        } else {
            message.setRead(false);
            owner.audioPlayer.stop();
            owner.stopAnimation();
        }
    }
}
