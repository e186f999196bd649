/*
 * Serializes a new, empty LIVRobotSwitchToOperatorRequest. The switch message is used only to
 * select this converter, and none of its fields are copied into the request.
 */
package com.lornetec.live800lib.sender.converter;

import android.support.annotation.NonNull;

import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotSwitchToOperatorMessage;
import com.lornetec.live800lib.live800sdk.request.LIVRobotSwitchToOperatorRequest;

public class RobotSwitchToOperatorConverter extends RequestConverter<LIVRobotSwitchToOperatorMessage> {
    @Override
    public String convert(@NonNull LIVRobotSwitchToOperatorMessage messageContent) {
        LIVRobotSwitchToOperatorRequest livRobotSwitchToOperatorRequest = new LIVRobotSwitchToOperatorRequest();
        return toJson(livRobotSwitchToOperatorRequest);
    }
}
