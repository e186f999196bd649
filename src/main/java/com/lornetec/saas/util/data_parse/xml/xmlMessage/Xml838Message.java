/*
 * Holds an 838 visitor business-card message as a plain bean: three string fields added to
 * BaseXmlMessage, each stored by its setter as given and returned unchanged by its getter, with no
 * checks.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * 838 访客名片
 *
 */

public class Xml838Message extends BaseXmlMessage {
    //访客ID
    private String vid;

    //客户ID
    private String cid;

    //名称
    private String name;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
