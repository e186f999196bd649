/*
 * Replaces the current operator with one built from the payload's photo URL and id, saves it and
 * publishes it through ChatData, but only when a stored conversation exists.
 */
package com.lornetec.live800lib.chat.handler.message;

import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.bean.Operator;
import com.lornetec.live800lib.live800sdk.db.mudole.OperatorSQLModule;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.session.ChatData;

import org.json.JSONObject;

public class OperatorHandler extends MessageHandler {
    @Override
    public void handle(JSONObject msgData) {
        String operatorPhoto = msgData.optString("operatorPhoto", "");
        String operatorId = msgData.optString("operatorId", "");
        Conversation conversation = SQLModule.getInstance().getConversationForDB();
        // Without a stored conversation the operator change is ignored entirely, including the
        // ChatData update.
        if (conversation == null) {
            return;
        }
        // The conversation is written back with no field changed by this handler.
        SQLModule.getInstance().getConversationSQLModule().saveData(conversation);
        //更新operator信息
        OperatorSQLModule operatorSQLModule = SQLModule.getInstance().getOperatorSQLModule();
        Operator operator = new Operator();
        operator.setPhotoRemoteUrl(operatorPhoto);
        operator.setOperatorServerId(operatorId);
        operatorSQLModule.saveData(operator);
        ChatData.getInstance().setOperator(operator);
    }
}
