/*
 * Posted by TextSendCallback.onError. Sets sent status 7 and reports error 101, whatever the HTTP
 * code or exception was.
 */
package com.lornetec.live800lib.network.chat;

import com.lornetec.live800lib.live800sdk.error.LIVError;

class TextErrorTask implements Runnable {
    final TextSendCallback owner;

    TextErrorTask(TextSendCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LIVError error = LIVError.createError(101);
        owner.message.setSentStatus(7);
        owner.listener.onSendMessageError(owner.message, error);
    }
}
