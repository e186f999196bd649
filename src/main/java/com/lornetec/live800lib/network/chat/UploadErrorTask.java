/*
 * Posted by MediaSendCallback.onError when the media message's JSON post fails. Sets sent status 7
 * and reports error 101.
 */
package com.lornetec.live800lib.network.chat;

import com.lornetec.live800lib.live800sdk.error.LIVError;

class UploadErrorTask implements Runnable {
    final MediaSendCallback owner;

    UploadErrorTask(MediaSendCallback owner) {
        this.owner = owner;
    }

    public void run() {
        LIVError error = LIVError.createError(101);
        owner.message.setSentStatus(7);
        owner.listener.onSendMessageError(owner.message, error);
    }
}
