package com.lornetec.live800lib.live800sdk.lib.imessage.message;

/**
 * @Description: 每种消息的基类
 */

public abstract class HeadBodyMessage extends ChatMessage {

    private String head;
    private String body;
    /** How the robot's news answer is laid out: 2 one item, 1 a card of several. */
    private int displayMode;


    /**
     * 此基类不允许实例化，需要由派生类实现
     */
    HeadBodyMessage(String head, String body) {
        // The constructor is package-private, so only classes in this package can subclass.
        this.head = head;
        this.body = body;
    }

    public String getHead() {
        return head;
    }

    public String getBody() {
        return body;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }
}
