/*
 * Plain conversation record tying an account, through accountId, to the service chat; the
 * constructor and setters store each field unchanged.
 */
package com.lornetec.live800lib.live800sdk.db.bean;

/**
 * The account's conversation with the service (targetId "liv800"); msgId is the server's chat id.
 */
public class Conversation {

    private Long id;
    /**
     * Both ids are boxed and stay null after the no-argument constructor; unboxing either into a
     * long while null throws NullPointerException.
     */
    private Long accountId;
    private String targetId;
    private String msgId;
    /**
     * Both flags are false after the no-argument constructor and change only through the full
     * constructor or their setters.
     */
    private boolean hasSendMsg;
    private boolean hasEvaluated;

    public Conversation() {
    }

    public Conversation(Long id, Long accountId, String targetId, String msgId, boolean hasSendMsg, boolean hasEvaluated) {
        this.id = id;
        this.accountId = accountId;
        this.targetId = targetId;
        this.msgId = msgId;
        this.hasSendMsg = hasSendMsg;
        this.hasEvaluated = hasEvaluated;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public boolean getHasSendMsg() {
        return hasSendMsg;
    }

    public void setHasSendMsg(boolean hasSendMsg) {
        this.hasSendMsg = hasSendMsg;
    }

    public boolean getHasEvaluated() {
        return hasEvaluated;
    }

    /**
     * Stores the flag only, and it can be set back to false.
     */
    public void setHasEvaluated(boolean hasEvaluated) {
        this.hasEvaluated = hasEvaluated;
    }

}
