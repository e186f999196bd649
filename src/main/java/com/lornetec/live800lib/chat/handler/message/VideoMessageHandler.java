/*
 * Builds a video message that holds only the media id, saves it and delivers it to LIVReceiver; no
 * URL or size is taken from the payload.
 */
package com.lornetec.live800lib.chat.handler.message;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVideoMessage;
import com.lornetec.live800lib.live800sdk.receiver.LIVReceiver;
import com.lornetec.live800lib.uimessage.MessageBuilder;

import org.json.JSONObject;

public class VideoMessageHandler extends MessageHandler {
    @Override
    public void handle(JSONObject msgData) {
        String msgTime = msgData.optString("msgTime", "");
        String mediaId = msgData.optString("mediaId", "");
        String chatMsgId = msgData.optString("chatMsgId", "");

        LIVChatVideoMessage liveChatVideoMessage = new LIVChatVideoMessage();
        liveChatVideoMessage.setMediaId(mediaId);
        String operatorId = msgData.optString("operatorId", "");
        // msgTime is parsed from a fresh read of msgData, and a missing or non-numeric value
        // throws before the save.
        Message message = MessageBuilder.buildMessage(liveChatVideoMessage, 2,
                Long.valueOf(msgData.optString("msgTime", "")), operatorId);
        message.setChatMsgId(chatMsgId);
        SQLModule.getInstance().getMessageSQLModule().saveData(message);
        LIVReceiver.getInstance().setMessage(message);
    }
}
