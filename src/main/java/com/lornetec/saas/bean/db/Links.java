/*
 * Plain pair of a link's title and address, filled through setters after the no-argument
 * constructor.
 */
package com.lornetec.saas.bean.db;

/**
 * 常用链接：标题和地址，由827消息解析而来
 */
public class Links {
    private String title;
    private String url;

    public Links() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
