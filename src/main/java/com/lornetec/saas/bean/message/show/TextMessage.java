/*
 * Text content: a single string field on top of the type and source kept by BaseMessageContent.
 */
package com.lornetec.saas.bean.message.show;

/**
 * text message object construction
 */
public class TextMessage extends BaseMessageContent {
    private String messageContent;

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }
}
