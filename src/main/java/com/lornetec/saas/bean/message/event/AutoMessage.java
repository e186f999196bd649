/*
 * Event carrying one Message and the visitor id it belongs to, both fixed in the constructor with
 * no setters; the code argument is stored on the EventMessage base.
 */
package com.lornetec.saas.bean.message.event;

import com.lornetec.saas.bean.db.Message;

/**
 * 自动发出(或本地生成)的一条消息，交给对应访客的聊天界面显示
 */
public class AutoMessage extends EventMessage {
    private Message message;
    private String visitorId;

    public AutoMessage(Message message, String visitorId, int code) {
        this.message = message;
        this.visitorId = visitorId;
        setCode(code);
    }

    public Message getMessage() {
        return message;
    }

    public String getVisitorId() {
        return visitorId;
    }
}
