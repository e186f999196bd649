/*
 * Robot answer content that combines text with a list of news entries and carries the same
 * evaluation and routing fields as LIVRobotTextMessage. Only content has a setter. Every other
 * field, including msgType, which has no getter, is never assigned here. Their getters therefore
 * return null unless something outside the class fills them.
 */
package com.lornetec.live800lib.live800sdk.message.robot;

import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.request.RoutingInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * The robot's answer with news items (msgType robotNews).
 */
public class LIVRobotTextAndImageMessage extends LIVMessageContent {
    private String msgType;
    private String content;
    private ArrayList<String> relatedQuestions;
    /**
     * Kept as a string rather than a boolean, so callers compare it as text.
     */
    private String needEvaluate;
    private String toOperatorTips;
    private String relatedQuestionTips;
    /**
     * JSON text; the evaluation handler parses it and copies only its "solved" or "unsolved" key
     * into the evaluation it sends.
     */
    private String other;
    /**
     * Copied, with answerId, into LIVRobotEvaluateMessage when the visitor rates this answer; a
     * null here is passed on as null.
     */
    private String robotChatDetailId;
    private String answerId;
    private RoutingInfo routingInfo;
    private List<NewsBean> news;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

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

    /**
     * Returns the list object held here, not a copy, so a caller's changes show in this message.
     */
    public List<NewsBean> getNews() {
        return news;
    }

    public RoutingInfo getRoutingInfoBean() {
        return routingInfo;
    }

    /**
     * One news entry: link, picture link and title, all read-only here.
     */
    public static class NewsBean {
        private String url;
        private String picUrl;
        private String title;

        public String getUrl() {
            return url;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getTitle() {
            return title;
        }
    }
}
