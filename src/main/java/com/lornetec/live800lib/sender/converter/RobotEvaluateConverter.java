/*
 * Copies the message's other, robotChatDetailId, value and answerId onto a new
 * LIVRobotEvaluateRequest, unchanged and with no checks for null or empty values, then serializes
 * it. These four fields are the only ones read from the message.
 */
package com.lornetec.live800lib.sender.converter;

import android.support.annotation.NonNull;

import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotEvaluateMessage;
import com.lornetec.live800lib.live800sdk.request.LIVRobotEvaluateRequest;

public class RobotEvaluateConverter extends RequestConverter<LIVRobotEvaluateMessage> {
    @Override
    public String convert(@NonNull LIVRobotEvaluateMessage messageContent) {
        LIVRobotEvaluateRequest livRobotEvaluateRequest = new LIVRobotEvaluateRequest();
        livRobotEvaluateRequest.setOther(messageContent.getOther());
        livRobotEvaluateRequest.setRobotChatDetailId(messageContent.getRobotChatDetailId());
        livRobotEvaluateRequest.setValue(messageContent.getValue());
        livRobotEvaluateRequest.setAnswerId(messageContent.getAnswerId());
        return toJson(livRobotEvaluateRequest);
    }
}
