/*
 * Builds the prediction request from the message's keywords alone and serializes it. Keywords go
 * to the request constructor unchanged, and no other message field is read.
 */
package com.lornetec.live800lib.sender.converter;

import android.support.annotation.NonNull;

import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotPredictionMessage;
import com.lornetec.live800lib.live800sdk.request.LIVRobotPredictionRequest;

public class RobotPredictionConverter extends RequestConverter<LIVRobotPredictionMessage> {
    @Override
    public String convert(@NonNull LIVRobotPredictionMessage messageContent) {
        LIVRobotPredictionRequest livRobotPredictionRequest = new LIVRobotPredictionRequest(messageContent.getKeywords());
        return toJson(livRobotPredictionRequest);
    }
}
