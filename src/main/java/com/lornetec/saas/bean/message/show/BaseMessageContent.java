/*
 * Base of the message content types, holding the type string tp and a Source; source starts as
 * LOCAL, so REMOTE must be set explicitly.
 */
package com.lornetec.saas.bean.message.show;

/**
 * 消息内容的基类：消息类型tp和来源(本地发出/远端收到)
 */
public class BaseMessageContent {
    public enum Source {
        LOCAL, REMOTE
    }

    private String tp;
    private Source source = Source.LOCAL;

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }
}
