/*
 * Holds an 864 text message: XmlShowMessage's display fields plus the text, stored and returned
 * unchanged.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * 864 IM/SDK访客文字消息
 *
 */

public class Xml864Message extends XmlShowMessage {
    //消息内容
    private String msgContent;

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
}
