/*
 * Carries a styled system notice for the list; its content and item type are null and 0 until set.
 */
package com.lornetec.imviewlibrary.message;

import android.text.SpannableString;

/**
 * 系统消息对象，只有内容和时间
 */
public class DefaultSystemMessage extends ITextMessage {

    private int messageType;
    private SpannableString messageContent;

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * Only the reference is stored, so later span changes to the same object show through
     * getMessageContent.
     */
    public void setMessageContent(SpannableString messageContent) {
        this.messageContent = messageContent;
    }

    @Override
    public SpannableString getMessageContent() {
        return messageContent;
    }

    @Override
    public int getItemType() {
        return messageType;
    }
}
