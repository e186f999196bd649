/*
 * Base of every chat message: it holds the time, text, type, status, sequence number and sender.
 * All fields are set through setters after construction. The type doubles as the list item type
 * through ItemType.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.message;

import com.lornetec.live800lib.live800sdk.lib.imessage.list.ItemType;

/**
 * @Description: 每种消息的基类
 */

public abstract class ChatMessage implements ItemType {

    private long timestamp;
    private String text;

    /**
     * Subclass constructors set this through setType, and getItemType returns it.
     */
    private int type;
    private int status;
    /**
     * Stays -1 until setSequence is called, which tells it apart from any assigned sequence of 0
     * or more.
     */
    private long sequence = -1;
    private String sender;


    @Override
    public int getItemType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    public long getSequence() {
        return sequence;
    }

    public String getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }


    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setText(String text) {
        this.text = text;
    }

}
