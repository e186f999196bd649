/*
 * Content of a chat rating: the id of the rated message, the rating value and a remark. All three
 * are read-only here.
 */
package com.lornetec.live800lib.live800sdk.message.chat;

public class LIVChatEvaluateMessage extends LIVChatMessage {
    private String msgId;
    private String value;
    private String content;

    public String getMsgId() {
        return msgId;
    }

    public String getValue() {
        return value;
    }

    public String getContent() {
        return content;
    }
}
