/*
 * Serializes a new, empty LIVRobotEndRequest. Nothing is read from the end message, so the
 * message's content has no effect on the JSON.
 */
package com.lornetec.live800lib.sender.converter;

import android.support.annotation.NonNull;

import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotEndMessage;
import com.lornetec.live800lib.live800sdk.request.LIVRobotEndRequest;

public class RobotEndConverter extends RequestConverter<LIVRobotEndMessage> {
    @Override
    public String convert(@NonNull LIVRobotEndMessage messageContent) {
        LIVRobotEndRequest livRobotEndRequest = new LIVRobotEndRequest();
        return toJson(livRobotEndRequest);
    }
}
