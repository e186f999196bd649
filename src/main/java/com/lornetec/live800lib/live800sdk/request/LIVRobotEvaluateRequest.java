/*
 * Body for rating a robot answer. It has the same four string fields as LIVRobotEvaluateMessage
 * but only setters, so it can be filled field by field from that message's getters.
 */
package com.lornetec.live800lib.live800sdk.request;

public class LIVRobotEvaluateRequest extends LIVRequest {
    private String other;
    private String robotChatDetailId;
    private String value;
    private String answerId;

    public void setOther(String other) {
        this.other = other;
    }

    public void setRobotChatDetailId(String robotChatDetailId) {
        this.robotChatDetailId = robotChatDetailId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }
}
