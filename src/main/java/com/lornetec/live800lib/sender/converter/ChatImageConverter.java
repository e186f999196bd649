/*
 * Turns an image chat message into request JSON through the inherited toJson. It sends the media
 * id plus the thumbnail width and height as decimal strings, so a width of 240 becomes "240".
 */
package com.lornetec.live800lib.sender.converter;

import android.support.annotation.NonNull;

import com.lornetec.live800lib.live800sdk.message.chat.LIVChatImageMessage;
import com.lornetec.live800lib.live800sdk.request.LIVChatImageRequest;

public class ChatImageConverter extends RequestConverter<LIVChatImageMessage> {
    @Override
    public String convert(@NonNull LIVChatImageMessage messageContent) {
        LIVChatImageRequest livChatImageRequest = new LIVChatImageRequest(messageContent.getMediaId(),
                Integer.toString(messageContent.getThumbnailWidth()), Integer.toString(messageContent.getThumbnailHeight()));
        return toJson(livChatImageRequest);
    }
}
