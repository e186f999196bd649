/*
 * Turns a text payload into a LIVChatTextMessage, saves the Message to the database and then
 * passes it to LIVReceiver.
 */
package com.lornetec.live800lib.chat.handler.message;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatTextMessage;
import com.lornetec.live800lib.live800sdk.receiver.LIVReceiver;
import com.lornetec.live800lib.uimessage.MessageBuilder;

import org.json.JSONObject;

/**
 * 文本消息处理器
 */
public class TextMessageHandler extends MessageHandler {
    @Override
    public void handle(JSONObject msgData) {
        String content = msgData.optString("content", "");
        String msgTime = msgData.optString("msgTime", "");
        String chatMsgId = msgData.optString("chatMsgId", "");

        LIVChatTextMessage liveChatTextMessage = new LIVChatTextMessage(content);
        String operatorId = msgData.optString("operatorId", "");
        // Long.parseLong on the default "" throws NumberFormatException, so a payload without
        // msgTime is neither saved nor delivered, while empty content is still stored as "".
        Message message = MessageBuilder.buildMessage(liveChatTextMessage, 2,
                Long.parseLong(msgTime), operatorId);
        message.setChatMsgId(chatMsgId);
        SQLModule.getInstance().getMessageSQLModule().saveData(message);
        LIVReceiver.getInstance().setMessage(message);
    }
}
