/*
 * Wraps the message's text content in a LIVRobotTextRequest and serializes it. Unlike
 * ChatTextConverter, there is no empty-text check and no link extraction.
 */
package com.lornetec.live800lib.sender.converter;

import android.support.annotation.NonNull;

import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextMessage;
import com.lornetec.live800lib.live800sdk.request.LIVRobotTextRequest;

public class RobotTextConverter extends RequestConverter<LIVRobotTextMessage> {
    @Override
    public String convert(@NonNull LIVRobotTextMessage messageContent) {
        LIVRobotTextRequest livRobotTextRequest = new LIVRobotTextRequest(messageContent.getContent());
        return toJson(livRobotTextRequest);
    }
}
