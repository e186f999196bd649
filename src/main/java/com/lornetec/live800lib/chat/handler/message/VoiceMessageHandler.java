/*
 * Builds a voice message holding the media id, voice URL and duration, saves the resulting Message
 * and then delivers it to LIVReceiver.
 */
package com.lornetec.live800lib.chat.handler.message;

import android.text.TextUtils;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVoiceMessage;
import com.lornetec.live800lib.live800sdk.receiver.LIVReceiver;
import com.lornetec.live800lib.uimessage.MessageBuilder;

import org.json.JSONObject;

/**
 * 语音消息处理器
 */

public class VoiceMessageHandler extends MessageHandler {
    @Override
    public void handle(JSONObject msgData) {
        String msgTime = msgData.optString("msgTime", "");
        String mediaId = msgData.optString("mediaId", "");
        String duration = msgData.optString("duration", "");


        LIVChatVoiceMessage liveChatVoiceMessage = new LIVChatVoiceMessage();
        String operatorId = msgData.optString("operatorId", "");
        String chatMsgId = msgData.optString("chatMsgId", "");
        liveChatVoiceMessage.setVoiceUrl(msgData.optString("voiceUrl", ""));
        // The time is parsed before the message is built, so a missing msgTime throws here and
        // nothing is saved or delivered.
        Long time = Long.parseLong(msgData.optString("msgTime", ""));
        liveChatVoiceMessage.setMediaId(mediaId);
        // An empty duration becomes 0, while a non-numeric one throws NumberFormatException.
        liveChatVoiceMessage.setDuration(TextUtils.isEmpty(duration) ? 0 : Integer.parseInt(duration));
        Message message = MessageBuilder.buildMessage(liveChatVoiceMessage, 2,
                time, operatorId);
        message.setChatMsgId(chatMsgId);
        // Saving comes before delivery, as in the other handlers that store messages.
        SQLModule.getInstance().getMessageSQLModule().saveData(message);
        LIVReceiver.getInstance().setMessage(message);
    }
}
