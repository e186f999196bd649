/*
 * Builds an evaluation Message from the payload's time and operator and passes it to LIVReceiver;
 * nothing is written to the database.
 */
package com.lornetec.live800lib.chat.handler.message;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatEvaluateMessage;
import com.lornetec.live800lib.live800sdk.receiver.LIVReceiver;
import com.lornetec.live800lib.uimessage.MessageBuilder;

import org.json.JSONObject;

/**
 * 评价消息处理器
 */
public class EvaluateHandler extends MessageHandler {
    @Override
    public void handle(JSONObject msgData) {
        String msgTime = msgData.optString("msgTime", "");
        String operatorId = msgData.optString("operatorId", "");
        String chatMsgId = msgData.optString("chatMsgId", "");

        LIVChatEvaluateMessage evaluateMessage = new LIVChatEvaluateMessage();
        // The evaluate message carries no content of its own, since only msgTime, operatorId and
        // chatMsgId come from msgData; a missing msgTime makes Long.parseLong throw.
        Message message = MessageBuilder.buildMessage(evaluateMessage, 2,
                Long.parseLong(msgTime), operatorId);
        message.setChatMsgId(chatMsgId);
        LIVReceiver.getInstance().setMessage(message);
    }
}
