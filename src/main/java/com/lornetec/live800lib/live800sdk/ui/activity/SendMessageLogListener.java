/*
 * Only logs the outcome of a send under the LIVChatActivity tag, one debug line on success and one
 * on error, with no change to the message or the UI; the start callback does nothing.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.util.Log;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMessageListener;

class SendMessageLogListener implements LIVSendMessageListener {
    final LIVChatActivity activity;

    SendMessageLogListener(LIVChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendMessageStart(Message message) {

    }

    @Override
    public void onSendMessageSuccess(Message message) {
        Log.d("LIVChatActivity", "通知服务器成功");
    }

    @Override
    public void onSendMessageError(Message message, LIVError error) {
        Log.d("LIVChatActivity", "通知服务器失败");
    }
}
