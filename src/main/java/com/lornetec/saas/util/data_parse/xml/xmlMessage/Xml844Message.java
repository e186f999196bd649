/*
 * Holds an 844 visitor user-id or name update as a plain bean on BaseXmlMessage; vid, uid and name
 * are strings stored as given, so each stays null until its setter runs.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * 844 访客用户ID/名称更新
 *
 */

public class Xml844Message extends BaseXmlMessage {
    //访客ID
    private String vid;

    //用户ID
    private String uid;

    //名称
    private String name;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
