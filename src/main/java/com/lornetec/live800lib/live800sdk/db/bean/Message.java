/*
 * Stores one chat message row and turns its JSON content back into a content object. The status
 * fields and times are plain values. getMessageContent parses content with Gson into the
 * CONTENT_TYPES class whose simple name equals contentType, then caches it in a transient field.
 * setMessageContent replaces only that cache, so the caller keeps content and contentType in step.
 */
package com.lornetec.live800lib.live800sdk.db.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.*;
import com.lornetec.live800lib.live800sdk.message.robot.*;

/**
 * 消息. Outgoing messages (direction 1) use sentStatus 4 new, 5 sending, 6 sent, 7 failed;
 * received ones (direction 0) use receivedStatus 0 to 3 (1 downloading, 2 done, 3 failed).
 * The content is stored as JSON with the simple name of its class as contentType.
 */
public class Message {

    private Long id;
    private Long conversationId;
    private Long operatorId;
    /**
     * Per the class comment, only one of sentStatus and receivedStatus applies for a given
     * direction, though both are stored.
     */
    private int direction;
    private int sentStatus;
    private int receivedStatus;
    private long sendTime;
    private long receivedTime;
    private String content;
    /**
     * Must equal a simple name from CONTENT_TYPES, such as "LIVChatTextMessage"; a fully qualified
     * name or any other string matches nothing, and getMessageContent returns null.
     */
    private String contentType;
    private String chatMsgId;
    private int progress;
    private int robotEvaluationCode;

    /** Built from content and contentType on first use; not a column. */
    private transient LIVMessageContent messageContent;

    /** The content classes a stored message can hold, found by their simple names. */
    private static final Class<?>[] CONTENT_TYPES = {
            LIVChatTextMessage.class, LIVChatImageMessage.class, LIVChatVoiceMessage.class,
            LIVChatVideoMessage.class, LIVChatFileMessage.class, LIVChatSystemMessage.class,
            LIVChatWebMessage.class, LIVChatEndMessage.class, LIVChatEvaluateMessage.class,
            LIVChatStatusMessage.class, LIVChatBeginMessage.class, LIVChatLocationMessage.class,
            LIVProductAnalyseMessage.class, LIVRobotTextMessage.class, LIVRobotTextAndImageMessage.class,
            LIVCSRobotPredictionMessage.class, LIVRobotSwitchToOperatorMessage.class,
            LIVRobotPredictionMessage.class, LIVRobotEvaluateMessage.class, LIVRobotBeginMessage.class,
            LIVRobotEndMessage.class};

    /**
     * Leaves the ids null and every int 0, so direction reads as received and receivedStatus as 0.
     */
    public Message() {
    }

    /**
     * Does not set messageContent; it is parsed on the first getMessageContent call.
     */
    public Message(Long id, Long conversationId, Long operatorId, int direction, int sentStatus, int receivedStatus, long sendTime, long receivedTime, String content, String contentType, String chatMsgId, int progress, int robotEvaluationCode) {
        this.id = id;
        this.conversationId = conversationId;
        this.operatorId = operatorId;
        this.direction = direction;
        this.sentStatus = sentStatus;
        this.receivedStatus = receivedStatus;
        this.sendTime = sendTime;
        this.receivedTime = receivedTime;
        this.content = content;
        this.contentType = contentType;
        this.chatMsgId = chatMsgId;
        this.progress = progress;
        this.robotEvaluationCode = robotEvaluationCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getConversationId() {
        return conversationId;
    }

    public void setConversationId(Long conversationId) {
        this.conversationId = conversationId;
    }

    public Long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(int sentStatus) {
        this.sentStatus = sentStatus;
    }

    public int getReceivedStatus() {
        return receivedStatus;
    }

    public void setReceivedStatus(int receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getChatMsgId() {
        return chatMsgId;
    }

    public void setChatMsgId(String chatMsgId) {
        this.chatMsgId = chatMsgId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getRobotEvaluationCode() {
        return robotEvaluationCode;
    }

    public void setRobotEvaluationCode(int robotEvaluationCode) {
        this.robotEvaluationCode = robotEvaluationCode;
    }

    /**
     * Returns the content object, parsed from content when it was not set on this instance. Null
     * when there is no content or its type is not a known content class.
     */
    public LIVMessageContent getMessageContent() {
        // Parses only while the cache is null, so after one parse, later setContent or
        // setContentType calls do not change the result. Empty or null content skips parsing and
        // returns any object set by setMessageContent.
        if (messageContent == null && !TextUtils.isEmpty(content)) {
            // Scans all 21 classes in order and stops at the first name match; a content class
            // left out of CONTENT_TYPES always comes back null.
            for (Class<?> type : CONTENT_TYPES) {
                if (type.getSimpleName().equals(contentType)) {
                    // Malformed JSON makes Gson throw JsonSyntaxException, which is not caught
                    // here; the cast throws ClassCastException if a listed class is not a
                    // LIVMessageContent.
                    messageContent = (LIVMessageContent) new Gson().fromJson(content, type);
                    break;
                }
            }
        }
        // When no type matched, the cache stays null, so every call scans and tries again.
        return messageContent;
    }

    /**
     * Only the object is kept here; the JSON form is set with setContent.
     */
    public void setMessageContent(LIVMessageContent messageContent) {
        // Passing null clears the cache, so the next getMessageContent parses content again.
        this.messageContent = messageContent;
    }

}
