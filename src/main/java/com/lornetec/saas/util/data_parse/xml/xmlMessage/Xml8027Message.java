/*
 * Holds the three text fields of an 8027 link card on top of XmlShowMessage. Each has a getter and
 * setter that store the value as given.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * 8027 IM访客链接卡片
 *
 */

public class Xml8027Message extends XmlShowMessage {
    //链接
    private String linkUrl;

    //标题
    private String title;

    //描述
    private String desc;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
