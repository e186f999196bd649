/*
 * Robot text content holding a text body plus the evaluation and routing fields that a robot
 * answer can carry. Only content can be set, through the constructor or setContent. The other
 * fields are read-only here and stay null unless something outside this class fills them.
 */
package com.lornetec.live800lib.live800sdk.message.robot;

import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.request.RoutingInfo;
import java.util.ArrayList;

/**
 * Text to the robot, or its answer (msgType robotText).
 */
public class LIVRobotTextMessage extends LIVMessageContent {
    private String msgType;
    private String content;
    private ArrayList<String> relatedQuestions;
    private String needEvaluate;
    private String toOperatorTips;
    private String relatedQuestionTips;
    /**
     * JSON text; the evaluation handler reads its "solved" or "unsolved" key, and a value that
     * cannot be parsed stops the evaluation before anything is saved.
     */
    private String other;
    /**
     * Copied, with answerId, into the evaluation message when this answer is rated; a null here is
     * passed on as null.
     */
    private String robotChatDetailId;
    private String answerId;
    private RoutingInfo routingInfo;

    public LIVRobotTextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public ArrayList<String> getRelatedQuestions() {
        return relatedQuestions;
    }

    public String getNeedEvaluate() {
        return needEvaluate;
    }

    public String getToOperatorTips() {
        return toOperatorTips;
    }

    public String getRelatedQuestionTips() {
        return relatedQuestionTips;
    }

    public String getOther() {
        return other;
    }

    public String getRobotChatDetailId() {
        return robotChatDetailId;
    }

    public String getAnswerId() {
        return answerId;
    }

    public RoutingInfo getRoutingInfoBean() {
        return routingInfo;
    }
}
