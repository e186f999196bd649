/*
 * Reports the result of closing the chat: success shows a short toast and an error is dropped, so
 * nothing in ChatExitHandler depends on either outcome.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.content.Context;
import android.widget.Toast;

import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVCloseChattingListener;
import com.lornetec.live800sdk.R;

class CloseChattingToastListener implements LIVCloseChattingListener {
    final ChatExitHandler handler;

    CloseChattingToastListener(ChatExitHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCloseChattingSuccess() {
        Context context = ChatData.getInstance().getAppContext();
        // The toast is built with the app context from ChatData, while its text is resolved
        // through the activity held by the ChatExitHandler.
        Toast.makeText(context, handler.activity.getString(R.string.end_chat_successfully), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCloseChattingError(LIVError error) {

    }
}
