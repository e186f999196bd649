/*
 * Plain pair of a common phrase's title and content, filled through setters after the no-argument
 * constructor.
 */
package com.lornetec.saas.bean.db;

/**
 * 常用语(FAQ)：标题和内容，由816/892消息解析而来
 */
public class FAQ {
    private String title;
    private String content;

    public FAQ() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
