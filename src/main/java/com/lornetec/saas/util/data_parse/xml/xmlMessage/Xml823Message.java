/*
 * Holds vid, oid and message content as Strings on top of BaseXmlMessage. Each reads null until it
 * is set and is returned unchanged, with no parsing or validation in this class.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * IM访客发送到云客服
 *
 */

public class Xml823Message extends BaseXmlMessage {
    //滑动窗口序号
    private String vid;

    //运营商编号
    private String oid;

    //消息内容
    private String msgContent;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
}
