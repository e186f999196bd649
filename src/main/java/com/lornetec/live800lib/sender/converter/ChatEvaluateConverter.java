/*
 * Builds the evaluation request from the message's ID, rating value and comment content, passed to
 * the request constructor in that order, then serializes it.
 */
package com.lornetec.live800lib.sender.converter;

import android.support.annotation.NonNull;

import com.lornetec.live800lib.live800sdk.message.chat.LIVChatEvaluateMessage;
import com.lornetec.live800lib.live800sdk.request.LIVChatEvaluateRequest;

public class ChatEvaluateConverter extends RequestConverter<LIVChatEvaluateMessage> {
    @Override
    public String convert(@NonNull LIVChatEvaluateMessage messageContent) {
        LIVChatEvaluateRequest livChatEvaluateRequest = new LIVChatEvaluateRequest(messageContent.getMsgId(), messageContent.getValue(), messageContent.getContent());
        return toJson(livChatEvaluateRequest);
    }
}
