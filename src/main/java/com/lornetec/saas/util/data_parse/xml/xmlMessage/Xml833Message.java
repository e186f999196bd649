/*
 * Carries four String fields of an 833 message on top of BaseXmlMessage. None has a default, so
 * each getter returns null until its setter has run, and values are stored exactly as given.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

public class Xml833Message extends BaseXmlMessage {
    //导航类型
    private String atp;

    //导航操作：酒店换日期
    private String ana;

    //跳转uri
    private String sg;

    //推送的消息
    private String msgContent;

    public String getAtp() {
        return atp;
    }

    public void setAtp(String atp) {
        this.atp = atp;
    }

    public String getAna() {
        return ana;
    }

    public void setAna(String ana) {
        this.ana = ana;
    }

    public String getSg() {
        return sg;
    }

    public void setSg(String sg) {
        this.sg = sg;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
}
