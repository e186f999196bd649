/*
 * Converts a file payload into a LIVChatFileMessage, saves the resulting Message and then delivers
 * it to LIVReceiver, so the saved copy exists before any listener sees it.
 */
package com.lornetec.live800lib.chat.handler.message;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatFileMessage;
import com.lornetec.live800lib.live800sdk.receiver.LIVReceiver;
import com.lornetec.live800lib.uimessage.MessageBuilder;

import org.json.JSONObject;

/**
 * 文件消息处理器
 */

public class FileMessageHandler extends MessageHandler {
    @Override
    public void handle(JSONObject msgData) {
        String msgTime = msgData.optString("msgTime", "");
        String name = msgData.optString("name", "");
        String fileId = msgData.optString("fileId", "");
        // fileSize stays a string and is passed on unparsed, so a non-numeric value is not
        // rejected here.
        String fileSize = msgData.optString("fileSize", "");
        String operatorId = msgData.optString("operatorId", "");
        String chatMsgId = msgData.optString("chatMsgId", "");

        LIVChatFileMessage liveChatFileMessage = new LIVChatFileMessage();
        liveChatFileMessage.setMediaId(fileId);
        liveChatFileMessage.setName(name);
        liveChatFileMessage.setFileSize(fileSize);
        // This call passes 0 as the second argument, where the other handlers in this package pass
        // 2; what the value means is defined by MessageBuilder.
        Message message = MessageBuilder.buildMessage(liveChatFileMessage, 0,
                Long.parseLong(msgTime), operatorId);
        message.setChatMsgId(chatMsgId);
        SQLModule.getInstance().getMessageSQLModule().saveData(message);
        LIVReceiver.getInstance().setMessage(message);
    }
}
