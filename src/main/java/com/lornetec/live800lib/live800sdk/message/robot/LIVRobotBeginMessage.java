/*
 * Message content that pairs the robot chat record with routing details for an operator handoff.
 * Both fields start null and are filled through setters, and the getters return the same objects,
 * not copies.
 */
package com.lornetec.live800lib.live800sdk.message.robot;

import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.request.LIVRobotBeginRequest;
import com.lornetec.live800lib.live800sdk.request.RoutingInfo;

/**
 * Switches from the robot to an operator, carrying the robot chat so far.
 */
public class LIVRobotBeginMessage extends LIVMessageContent {
    /**
     * Uses the request's own nested bean type, so the same object can be passed straight to
     * LIVRobotBeginRequest.setRobotInfo.
     */
    private LIVRobotBeginRequest.RobotInfoBean robotInfo;
    /**
     * Holds the public RoutingInfo type, which exposes getters rather than the setters of the
     * request beans.
     */
    private RoutingInfo routingInfoBean;

    public LIVRobotBeginRequest.RobotInfoBean getRobotInfo() {
        return robotInfo;
    }

    public void setRobotInfo(LIVRobotBeginRequest.RobotInfoBean robotInfo) {
        this.robotInfo = robotInfo;
    }

    public RoutingInfo getRoutingInfoBean() {
        return routingInfoBean;
    }

    public void setRoutingInfoBean(RoutingInfo routingInfoBean) {
        this.routingInfoBean = routingInfoBean;
    }
}
