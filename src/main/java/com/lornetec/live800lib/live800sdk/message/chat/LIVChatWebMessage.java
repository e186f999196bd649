/*
 * Chat message content holding one web URL, set once in the constructor and only read afterwards.
 */
package com.lornetec.live800lib.live800sdk.message.chat;

public class LIVChatWebMessage extends LIVChatMessage {
    private String url;

    public LIVChatWebMessage(String url) {
        this.url = url;
    }

    /**
     * Returns the URL exactly as passed to the constructor, including null.
     */
    public String getUrl() {
        return url;
    }
}
