/*
 * Holds a system notice shown in a conversation: its text and a result code. The code starts at -1
 * and is otherwise meant to hold one of the MESSAGE_RESULT_* constants: 1 evaluation, 2 dialogue
 * end, 3 dialogue start.
 */
package com.lornetec.saas.bean.message.show;

/**
 * system message object construction
 */
public class SystemMessage extends BaseMessageContent {
    /**
     * 评价
     */
    public static final int MESSAGE_RESULT_EVALUATION = 1;
    /**
     * 对话结束
     */
    public static final int MESSAGE_RESULT_END = 2;
    /**
     * 对话开始
     */
    public static final int MESSAGE_RESULT_BEGIN = 3;

    /**
     * system message content
     */
    private String messageContent;
    /**
     * -1:null  1:evaluate 3:dialog start 2:dialog end
     */
    private int code = -1;

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    /**
     * Returns -1 when setCode has never been called, because the field starts at -1; setCode does
     * not check that its value is one of the MESSAGE_RESULT_* constants.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
