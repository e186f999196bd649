/*
 * Handles the two outcomes of the close dialog on the chat screen: onFinish just closes the
 * activity, while onClose ends the chat session and then decides whether to show the evaluation
 * page first. The evaluation page opens only when the connect response reports service status "2"
 * and the stored conversation has a message id, has sent a message and is not yet evaluated;
 * otherwise the activity finishes.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.manager.SdkManager;
import com.lornetec.live800lib.live800sdk.response.LIVConnectResponse;
import com.lornetec.live800lib.live800sdk.ui.view.closedialog.CloseDialogListener;

class ChatExitHandler implements CloseDialogListener {
    final LIVChatActivity activity;

    ChatExitHandler(LIVChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.finish();
    }

    @Override
    public void onClose() {
        // The close request is fired without waiting, and its outcome only drives a toast in
        // CloseChattingToastListener.
        SdkManager.getInstance().closeChat(new CloseChattingToastListener(this));
        if (activity.confirmDialog != null && activity.confirmDialog.isShowing())
            activity.confirmDialog.dismiss();

        LIVConnectResponse connectResponse = ChatData.getInstance().getConnectResponse();
        Conversation conversation = SQLModule.getInstance().getConversationForDB();
        if (connectResponse != null && connectResponse.getContent() != null &&
                "2".equals(connectResponse.getContent().getCurrentServiceStatus()) && 
                conversation != null && !conversation.getHasEvaluated() && 
                conversation.getHasSendMsg() && !TextUtils.isEmpty(conversation.getMsgId())) {
            // In this branch the activity is not finished here; it stays beneath
            // EvaluateWebActivity.
            Intent intent = new Intent();
            intent.setClass(activity, EvaluateWebActivity.class);
            intent.putExtra("type", 1);
            activity.startActivity(intent);
        } else {
            activity.finish();
        }
    }
}
