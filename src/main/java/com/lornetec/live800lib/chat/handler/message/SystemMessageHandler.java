/*
 * Wraps system text in a LIVChatSystemMessage, saves the resulting Message and then delivers it to
 * LIVReceiver, in that order.
 */
package com.lornetec.live800lib.chat.handler.message;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatSystemMessage;
import com.lornetec.live800lib.live800sdk.receiver.LIVReceiver;
import com.lornetec.live800lib.uimessage.MessageBuilder;

import org.json.JSONObject;

public class SystemMessageHandler extends MessageHandler {
    @Override
    public void handle(JSONObject msgData) {
        String msgTime = msgData.optString("msgTime", "");
        String content = msgData.optString("content", "");
        String chatMsgId = msgData.optString("chatMsgId", "");

        LIVChatSystemMessage liveChatSystemMessage = new LIVChatSystemMessage(content);
        String operatorId = msgData.optString("operatorId", "");
        // The time is read again from msgData here, and a missing or non-numeric value makes
        // Long.valueOf throw before the message is saved.
        Message message = MessageBuilder.buildMessage(liveChatSystemMessage, 2,
                Long.valueOf(msgData.optString("msgTime", "")), operatorId);
        message.setChatMsgId(chatMsgId);
        SQLModule.getInstance().getMessageSQLModule().saveData(message);
        LIVReceiver.getInstance().setMessage(message);
    }
}
