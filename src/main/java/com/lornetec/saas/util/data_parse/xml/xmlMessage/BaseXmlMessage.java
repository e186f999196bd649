/*
 * Holds a message's type code tp and its time tm as plain properties; tm stays 0 until setTm is
 * called.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * xml消息的基类：消息类型tp和时间tm
 *
 */

public class BaseXmlMessage {
    //消息类型
    private String tp;

    //消息时间
    private long tm;

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public long getTm() {
        return tm;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }
}
