/*
 * Base bean for messages shown in a chat, extended here by the 835, 860 and 864 messages, which
 * inherit these three values. Each is kept exactly as set; the two ids stay null and receivedTime
 * stays 0 until their setters run.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * 要在会话中显示的消息：访客、客服和收到时间
 *
 */

public class XmlShowMessage extends BaseXmlMessage {
    //访客ID
    private String visitorId;

    //客服ID
    private String operatorId;

    //收到时间
    private long receivedTime;

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }
}
