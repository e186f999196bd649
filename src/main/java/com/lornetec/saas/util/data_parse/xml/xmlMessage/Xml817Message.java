/*
 * Holds an 817 message as seven string fields on top of BaseXmlMessage's tp and tm. Each field has
 * a plain getter and setter and stays null until set.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * 817 访客页面变化
 *
 */

public class Xml817Message extends BaseXmlMessage {
    //访客ID
    private String vid;

    //动作
    private String act;

    //页面地址
    private String url;

    //页面标题
    private String na;

    //关键词
    private String key;

    //搜索引擎
    private String ser;

    //来源
    private String ref;

    /**
     * Each value is kept exactly as passed in; nothing here parses, trims or decodes it.
     */
    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    /**
     * url is a plain string that is neither parsed nor validated as an address.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNa() {
        return na;
    }

    public void setNa(String na) {
        this.na = na;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSer() {
        return ser;
    }

    public void setSer(String ser) {
        this.ser = ser;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }
}
