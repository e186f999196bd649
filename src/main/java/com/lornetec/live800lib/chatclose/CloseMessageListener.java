/*
 * Adapts the sender's three send callbacks to the close-chat listener pair. A send error is passed
 * on unchanged, a start is ignored, and a success stops the service listener's timer task and then
 * reports the close as successful.
 */
package com.lornetec.live800lib.chatclose;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVCloseChattingListener;
import com.lornetec.live800lib.live800sdk.listener.LIVReceiverServiceListener;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMessageListener;

class CloseMessageListener implements LIVSendMessageListener {
    final ChatCloser owner;
    final LIVReceiverServiceListener serviceListener;
    final LIVCloseChattingListener closeListener;

    CloseMessageListener(ChatCloser owner, LIVReceiverServiceListener serviceListener,
                         LIVCloseChattingListener closeListener) {
        this.owner = owner;
        this.serviceListener = serviceListener;
        this.closeListener = closeListener;
    }

    @Override
    public void onSendMessageError(Message message, LIVError error) {

        closeListener.onCloseChattingError(error);

    }

    @Override
    public void onSendMessageStart(Message message) {
    }

    @Override
    public void onSendMessageSuccess(Message message) {
        // The timer is stopped before onCloseChattingSuccess, so the success callback runs with
        // the timer already stopped.
        serviceListener.stopTimerTask();
        closeListener.onCloseChattingSuccess();
    }
}
