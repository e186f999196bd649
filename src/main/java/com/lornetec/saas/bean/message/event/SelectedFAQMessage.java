/*
 * Event holding one text value set after construction through setContent; content is null and the
 * inherited code 0 until they are set.
 */
package com.lornetec.saas.bean.message.event;

/**
 * FAQ/常用链接页选中(或取消选中)了一项，content为要放进输入框的文字
 */
public class SelectedFAQMessage extends EventMessage {
    private String content;

    public SelectedFAQMessage() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
