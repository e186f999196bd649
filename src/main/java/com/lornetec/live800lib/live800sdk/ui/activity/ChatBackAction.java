/*
 * Handles back navigation from the chat screen using the cached connect response and the
 * conversation stored in the database. The activity asks for exit confirmation only while the
 * service status is "2" and a stored conversation has a non-empty message id; otherwise it simply
 * finishes.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.text.TextUtils;

import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.response.LIVConnectResponse;
import com.lornetec.live800lib.live800sdk.ui.view.actionbar.BackListener;
import com.lornetec.live800lib.session.ChatData;

class ChatBackAction implements BackListener {
    final LIVChatActivity activity;

    ChatBackAction(LIVChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        LIVConnectResponse connectResponse = ChatData.getInstance().getConnectResponse();
        Conversation conversation = SQLModule.getInstance().getConversationForDB();
        // The null checks run before the status compare, so a missing response, content or
        // conversation leads to finish rather than an exception.
        if (connectResponse != null
                && connectResponse.getContent() != null
                && "2".equals(connectResponse.getContent().getCurrentServiceStatus())
                && conversation != null
                && !TextUtils.isEmpty(conversation.getMsgId())) {
            this.activity.showExitConfirm();
        } else {
            this.activity.finish();
        }
    }
}
