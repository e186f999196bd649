package com.lornetec.live800lib.live800sdk.message.robot;

import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.request.RoutingInfo;

/**
 * The robot asks to hand the chat to an operator (event robotSwitchToOperator).
 */
public class LIVRobotSwitchToOperatorMessage extends LIVMessageContent {
    private String msgType;
    private String eventType;
    private RoutingInfo routingInfo;

    public RoutingInfo getRoutingInfoBean() {
        return routingInfo;
    }
}
