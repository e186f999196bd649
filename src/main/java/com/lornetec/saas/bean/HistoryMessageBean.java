/*
 * Pairs one page of history messages with the mid that the request for the next page continues
 * from. Both values are fixed when the object is built.
 */
package com.lornetec.saas.bean;

import com.lornetec.saas.bean.db.Message;

import java.util.ArrayList;

/**
 * 一页历史消息和它的mid(下一页从这里接着取)
 */
public class HistoryMessageBean {
    private ArrayList<Message> messages;
    /**
     * Passed on as given, so it may be null if the caller passes null.
     */
    private String mid;

    public HistoryMessageBean(ArrayList<Message> messages, String mid) {
        this.messages = messages;
        this.mid = mid;
    }

    public ArrayList<Message> getMessages() {
        return messages;
    }

    public String getMid() {
        return mid;
    }
}
