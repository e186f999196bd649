/*
 * Holds seven String fields of an 870 message on top of BaseXmlMessage. Each reads null until it
 * is set and is passed back unchanged.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * xml 870消息
 * IM协同对话消息
 *
 */

public class Xml870Message extends BaseXmlMessage {
    //滑动窗口序号
    private String vid;

    //运营商编号
    private String oid;

    //消息内容
    private String msgContent;

    //用户IM
    private String im;

    //IM类型
    private String imType;

    //协同坐席名
    private String nna;

    //协同开始时间
    private String tim;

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

    public String getIm() {
        return im;
    }

    public void setIm(String im) {
        this.im = im;
    }

    /**
     * tim is kept as text, and no conversion to a number or date happens in this class.
     */
    public String getTim() {
        return tim;
    }

    public void setTim(String tim) {
        this.tim = tim;
    }

    /**
     * The imType accessors are spelled IMType, unlike the lower-case field, so callers use
     * getIMType and setIMType.
     */
    public String getIMType() {
        return imType;
    }

    public void setIMType(String IMType) {
        this.imType = IMType;
    }

    public String getNna() {
        return nna;
    }

    public void setNna(String nna) {
        this.nna = nna;
    }
}
