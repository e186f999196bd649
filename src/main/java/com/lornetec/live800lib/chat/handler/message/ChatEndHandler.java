/*
 * Turns a chat-end payload into a Message that carries the end reason and hands it to LIVReceiver,
 * without saving it to the database as the text or image handlers do.
 */
package com.lornetec.live800lib.chat.handler.message;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatEndMessage;
import com.lornetec.live800lib.live800sdk.receiver.LIVReceiver;
import com.lornetec.live800lib.uimessage.MessageBuilder;

import org.json.JSONObject;

public class ChatEndHandler extends MessageHandler {
    @Override
    public void handle(JSONObject msgData) {
        String reason = msgData.optString("reason", "");
        String operatorId = msgData.optString("operatorId", "");
        String msgTime = msgData.optString("msgTime", "");
        String chatMsgId = msgData.optString("chatMsgId", "");

        LIVChatEndMessage liveChatEndMessage = new LIVChatEndMessage(reason);
        // msgTime defaults to "", so a payload without it makes Long.parseLong throw
        // NumberFormatException before any message is delivered.
        Message message = MessageBuilder.buildMessage(liveChatEndMessage, 2,
                Long.parseLong(msgTime), operatorId);
        message.setChatMsgId(chatMsgId);
        LIVReceiver.getInstance().setMessage(message);
    }
}
