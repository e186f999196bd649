/*
 * Holds an 805 message as two strings on top of BaseXmlMessage's tp and tm, read and written
 * through plain getters and setters.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * 805 转接被拒绝
 *
 */

public class Xml805Message extends BaseXmlMessage {
    //访客ID
    private String vid;

    //拒绝原因
    private String msgContent;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
}
