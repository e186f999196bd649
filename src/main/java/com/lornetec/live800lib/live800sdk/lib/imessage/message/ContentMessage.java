package com.lornetec.live800lib.live800sdk.lib.imessage.message;

/**
 * @Description: 每种消息的基类
 */

public abstract class ContentMessage extends ChatMessage {
    private String title;
    private String content;
    /**
     * 此基类不允许实例化，需要由派生类实现
     */
    public ContentMessage(String title, String content) {
        // VideoMessage and AudioMessage pass an empty title; FileMessage passes null.
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

}
