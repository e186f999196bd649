/*
 * Turns a voice chat message into request JSON through the inherited toJson. It sends the media id
 * and the duration written as a decimal string, so a duration of 12 becomes "12".
 */
package com.lornetec.live800lib.sender.converter;

import android.support.annotation.NonNull;

import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVoiceMessage;
import com.lornetec.live800lib.live800sdk.request.LIVChatVoiceRequest;

public class ChatVoiceConverter extends RequestConverter<LIVChatVoiceMessage> {
    @Override
    public String convert(@NonNull LIVChatVoiceMessage messageContent) {
        LIVChatVoiceRequest livChatVoiceRequest = new LIVChatVoiceRequest(messageContent.getMediaId(),
                Integer.toString(messageContent.getDuration()));
        return toJson(livChatVoiceRequest);
    }
}
