/*
 * Holds an 860 in-chat system message: the display fields of XmlShowMessage plus one content
 * string kept as set.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * 860 会话中的系统消息
 *
 */

public class Xml860Message extends XmlShowMessage {
    //消息内容
    private String msgContent;

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
}
