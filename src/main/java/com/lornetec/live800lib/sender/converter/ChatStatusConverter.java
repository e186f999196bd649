/*
 * Serializes a new, empty LIVChatStatusRequest. The status message's fields are not read, so every
 * status message produces a request built the same way.
 */
package com.lornetec.live800lib.sender.converter;

import android.support.annotation.NonNull;

import com.lornetec.live800lib.live800sdk.message.chat.LIVChatStatusMessage;
import com.lornetec.live800lib.live800sdk.request.LIVChatStatusRequest;

public class ChatStatusConverter extends RequestConverter<LIVChatStatusMessage> {
    @Override
    public String convert(@NonNull LIVChatStatusMessage messageContent) {
        LIVChatStatusRequest livChatStatusRequest = new LIVChatStatusRequest();
        return toJson(livChatStatusRequest);
    }
}
