/*
 * Event holding a Message and its visitor id, both set once in the constructor; unlike AutoMessage
 * it never sets the inherited code, which stays 0.
 */
package com.lornetec.saas.bean.message.event;

import com.lornetec.saas.bean.db.Message;

/**
 * 客服发出了一条消息
 */
public class NewSendMessage extends EventMessage {
    private Message message;
    private String visitorId;

    public NewSendMessage(Message message, String visitorId) {
        this.message = message;
        this.visitorId = visitorId;
    }

    public Message getMessage() {
        return message;
    }

    public String getVisitorId() {
        return visitorId;
    }
}
