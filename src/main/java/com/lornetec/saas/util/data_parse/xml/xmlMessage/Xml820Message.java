/*
 * Text message carrying three String fields, the content, lev and ptm, each null until its setter
 * runs. Nothing here parses or checks them, and the getters return exactly what was stored.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * 820文字消息
 *
 */

public class Xml820Message extends BaseXmlMessage {
    //820消息内容
    private String msgContent;

    //消息等级
    private String lev;

    private String ptm;

    public String getLev() {
        return lev;
    }

    public void setLev(String lev) {
        this.lev = lev;
    }

    public String getPtm() {
        return ptm;
    }

    public void setPtm(String ptm) {
        this.ptm = ptm;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
}
