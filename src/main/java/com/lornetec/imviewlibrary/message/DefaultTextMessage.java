/*
 * Minimal mutable text message holding an id, status, type and SpannableString content. Only the
 * default constructor exists, so each field starts at 0 or null until its setter runs. It declares
 * no creation-time or avatar field.
 */
package com.lornetec.imviewlibrary.message;

import android.text.SpannableString;

public class DefaultTextMessage extends ITextMessage {

    private long id;
    private int messageStatus; //消息发送状态
    private int messageType;
    private SpannableString messageContent;

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setMessageContent(SpannableString messageContent) {
        this.messageContent = messageContent;
    }

    @Override
    public long getId() {
        return id;
    }


    @Override
    public int getMessageStatus() {
        return messageStatus;
    }


    @Override
    public SpannableString getMessageContent() {
        return messageContent;
    }


    /**
     * Shares messageType with getMessageType; 0 until setMessageType runs.
     */
    @Override
    public int getItemType() {
        return messageType;
    }
}
