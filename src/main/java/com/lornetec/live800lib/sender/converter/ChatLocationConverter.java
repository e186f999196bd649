/*
 * Sends either a bare location URL or coordinates, scale and label, depending on which fields the
 * message has.
 */
package com.lornetec.live800lib.sender.converter;

import android.support.annotation.NonNull;

import com.lornetec.live800lib.live800sdk.message.chat.LIVChatLocationMessage;
import com.lornetec.live800lib.live800sdk.request.LIVChatLocationRequest;

public class ChatLocationConverter extends RequestConverter<LIVChatLocationMessage> {
    @Override
    public String convert(@NonNull LIVChatLocationMessage messageContent) {
        LIVChatLocationRequest livChatLocationRequest;
        // A URL with no label sends only the URL. Otherwise the numbers become strings through
        // Double.toString and Integer.toString, so 31.2 gives "31.2" and a scale of 15 gives "15".
        // The label and a possibly null URL are attached to the request.
        if (messageContent.getLocationUrl() != null && messageContent.getLabel() == null) {
            livChatLocationRequest = new LIVChatLocationRequest(messageContent.getLocationUrl());
        } else {

            String locationX = Double.toString(messageContent.getLocationX());
            String locationY = Double.toString(messageContent.getLocationY());
            String scale = Integer.toString(messageContent.getScale());
            livChatLocationRequest = new LIVChatLocationRequest(locationX, locationY, scale, messageContent.getLabel());
            livChatLocationRequest.setLocationUrl(messageContent.getLocationUrl());

        }
        return toJson(livChatLocationRequest);
    }
}
