/*
 * Handles an ongoing chat in two steps: it stores the server's msgId on the saved conversation,
 * then saves a new Operator built from the payload and makes it the current operator in ChatData.
 */
package com.lornetec.live800lib.chat.handler.message;

import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.bean.Operator;
import com.lornetec.live800lib.live800sdk.db.mudole.OperatorSQLModule;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.session.ChatData;

import org.json.JSONObject;

public class ChattingHandler extends MessageHandler {
    @Override
    public void handle(JSONObject msgData) {
        // optString without a default returns "" for missing keys, so absent fields are stored as
        // empty strings.
        String msgId = msgData.optString("msgId");
        String operatorPhoto = msgData.optString("operatorPhoto");
        String operatorId = msgData.optString("operatorId");
        //更新数据库conversation的msgId
        Conversation conversation = SQLModule.getInstance().getConversationForDB();
        if (conversation == null) {
            // Unlike BeginChatHandler and OperatorHandler, a missing conversation is treated as an
            // error here, and the throw happens before any operator is saved or published.
            throw new RuntimeException("conversation is null.");
        }
        conversation.setMsgId(msgId);
        SQLModule.getInstance().getConversationSQLModule().saveData(conversation);
        //更新坐席信息
        OperatorSQLModule operatorSQLModule = SQLModule.getInstance().getOperatorSQLModule();
        // Only the photo URL and the server id are set on this new Operator before it is saved and
        // shared through ChatData.
        Operator operator = new Operator();
        operator.setPhotoRemoteUrl(operatorPhoto);
        operator.setOperatorServerId(operatorId);
        operatorSQLModule.saveData(operator);
        ChatData.getInstance().setOperator(operator);
    }
}
