/*
 * Mutable holder for a text message whose content is a SpannableString, so any spans the caller
 * attached travel with the text. It has only the default constructor, so every field starts at 0
 * or null and is filled through setters.
 */
package com.lornetec.imviewlibrary.message;

import android.text.SpannableString;

/**
 * 带超链接文本消息对象
 */
public class DefaultLinkMessage extends ITextMessage{
    private long id;
    private int messageStatus; //消息发送状态
    private long createTime;
    private String avatarResources;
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

    @Override
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    public void setAvatarResources(String avatarResources) {
        this.avatarResources = avatarResources;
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
     * Reads messageType, the same field getMessageType returns; it stays 0 until setMessageType is
     * called.
     */
    @Override
    public int getItemType() {
        return messageType;
    }
}
