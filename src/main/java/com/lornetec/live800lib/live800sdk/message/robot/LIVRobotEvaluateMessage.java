/*
 * Message content for a visitor's verdict on one robot answer: the answer's other JSON text, its
 * chat detail id, its answer id and the verdict value. All four are plain strings set through
 * setters and read back unchanged. They match LIVRobotEvaluateRequest field for field.
 */
package com.lornetec.live800lib.live800sdk.message.robot;

import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;

public class LIVRobotEvaluateMessage extends LIVMessageContent {
    /**
     * Carries the single key that the evaluation handler reads from the answer's other JSON, not
     * the whole JSON text.
     */
    private String other;
    private String robotChatDetailId;
    /** "0" or "1" */
    private String value;
    private String answerId;

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getRobotChatDetailId() {
        return robotChatDetailId;
    }

    public void setRobotChatDetailId(String robotChatDetailId) {
        this.robotChatDetailId = robotChatDetailId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }
}
