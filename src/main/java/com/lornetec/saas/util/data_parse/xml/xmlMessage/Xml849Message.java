/*
 * Holds an 849 rating result as BaseXmlMessage plus one string, stored and returned unchanged.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * 849 评价结果
 *
 */

public class Xml849Message extends BaseXmlMessage {
    //消息内容
    private String msgContent;

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
}
