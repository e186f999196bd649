/*
 * System notice in an operator chat: one text, given at construction and never changed.
 */
package com.lornetec.live800lib.live800sdk.message.chat;

public class LIVChatSystemMessage extends LIVChatMessage {
    private String content;

    public LIVChatSystemMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
