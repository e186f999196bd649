/*
 * Holds rtp, server, imType and message content. rtp and server start as empty strings, while
 * imType and msgContent start as null, so reading the first two gives an empty string rather than
 * null unless a setter stored null.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * xml888消息
 *
 */

public class Xml888Message extends BaseXmlMessage {
    //一段时间后才涉及是否连接不到网络的区域
    //里面包含就是是否连接的变量
    private String rtp = "";
    private String server = "";

    private String imType;

    //消息内容
    private String msgContent;

    public String getRtp() {
        return rtp;
    }

    public void setRtp(String rtp) {
        this.rtp = rtp;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getIMType() {
        return imType;
    }

    public void setIMType(String IMType) {
        this.imType = IMType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
}
