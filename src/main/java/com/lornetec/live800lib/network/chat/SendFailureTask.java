/*
 * Reports a failed send: it sets the callback's message to sent status 7 and passes error 101 to
 * the listener's onSendMessageError.
 */
package com.lornetec.live800lib.network.chat;

import com.lornetec.live800lib.live800sdk.error.LIVError;

class SendFailureTask implements Runnable {
    final RobotSendCallback sender;

    SendFailureTask(RobotSendCallback sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        LIVError error = LIVError.createError(101);
        sender.message.setSentStatus(7);
        sender.listener.onSendMessageError(sender.message, error);
    }
}
