/*
 * Turns a video chat message into request JSON through the inherited toJson. It sends the media
 * id, the thumbnail media id and the duration as they are, and the width and height as decimal
 * strings, so 640 becomes "640".
 */
package com.lornetec.live800lib.sender.converter;

import android.support.annotation.NonNull;

import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVideoMessage;
import com.lornetec.live800lib.live800sdk.request.LIVChatVideoRequest;

public class ChatVideoConverter extends RequestConverter<LIVChatVideoMessage> {
    @Override
    public String convert(@NonNull LIVChatVideoMessage messageContent) {
        LIVChatVideoRequest livChatVideoRequest = new LIVChatVideoRequest(messageContent.getMediaId(),
                messageContent.getThumbMediaId(), messageContent.getDuration(),
                Integer.toString(messageContent.getWidth()), Integer.toString(messageContent.getHeight()));
        return toJson(livChatVideoRequest);
    }
}
