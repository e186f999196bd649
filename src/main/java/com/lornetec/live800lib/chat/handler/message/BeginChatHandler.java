/*
 * Resets the stored conversation when a chat begins, clearing its message id and setting its sent
 * and evaluated flags to false, then saves it; msgData is not read.
 */
package com.lornetec.live800lib.chat.handler.message;

import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;

import org.json.JSONObject;

/**
 * 重置会话的msgId、发送状态和评价状态
 */

public class BeginChatHandler extends MessageHandler {
    @Override
    public void handle(JSONObject msgData) {
        Conversation conversation = SQLModule.getInstance().getConversationForDB();
        // With no stored conversation there is nothing to reset, so the handler returns without
        // saving anything.
        if (conversation == null) {
            return;
        }
        conversation.setMsgId("");
        conversation.setHasSendMsg(false);
        conversation.setHasEvaluated(false);
        SQLModule.getInstance().getConversationSQLModule().saveData(conversation);
    }
}
