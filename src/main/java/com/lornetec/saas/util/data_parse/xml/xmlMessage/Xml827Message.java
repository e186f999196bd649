/*
 * Holds a version string and a Links list that the constructor creates empty. setFaqApis is the
 * method that replaces this urls list, and getUrls returns the list itself rather than a copy.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

import com.lornetec.saas.bean.db.Links;

import java.util.ArrayList;

/**
 * 827  http链接查询接口
 *
 */

public class Xml827Message extends BaseXmlMessage {
    private String ver;
    private ArrayList<Links> urls;

    public Xml827Message() {
        urls = new ArrayList<>();
    }

    public ArrayList<Links> getUrls() {
        return urls;
    }

    public void setFaqApis(ArrayList<Links> urls) {
        this.urls = urls;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

}
