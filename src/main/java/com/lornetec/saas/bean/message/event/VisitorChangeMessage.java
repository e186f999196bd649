/*
 * Event message carrying a VisitorInfo with a tp string and a message operator id, all three set
 * by the constructor and replaceable through setters. msgId is outside the constructor and must be
 * set separately by whoever needs it.
 */
package com.lornetec.saas.bean.message.event;

import com.lornetec.saas.bean.db.VisitorInfo;

public class VisitorChangeMessage extends EventMessage {
    private String tp;
    private VisitorInfo info;
    private String messageOperatorId;
    /**
     * Not set by the constructor, so it stays null until setMsgId is called.
     */
    private String msgId;

    public VisitorChangeMessage(String tp, VisitorInfo info, String messageOperatorId) {
        this.tp = tp;
        this.info = info;
        this.messageOperatorId = messageOperatorId;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public VisitorInfo getInfo() {
        return info;
    }

    public void setInfo(VisitorInfo info) {
        this.info = info;
    }

    public String getMessageOperatorId() {
        return messageOperatorId;
    }

    public void setMessageOperatorId(String messageOperatorId) {
        this.messageOperatorId = messageOperatorId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
