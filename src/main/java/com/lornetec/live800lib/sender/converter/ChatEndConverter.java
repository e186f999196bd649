/*
 * Serializes a new, empty LIVChatEndRequest. Nothing from the end message is read or copied into
 * the request.
 */
package com.lornetec.live800lib.sender.converter;

import android.support.annotation.NonNull;

import com.lornetec.live800lib.live800sdk.message.chat.LIVChatEndMessage;
import com.lornetec.live800lib.live800sdk.request.LIVChatEndRequest;

public class ChatEndConverter extends RequestConverter<LIVChatEndMessage> {
    @Override
    public String convert(@NonNull LIVChatEndMessage messageContent) {
        LIVChatEndRequest livChatEndRequest = new LIVChatEndRequest();
        return toJson(livChatEndRequest);
    }
}
