/*
 * Holds a version string and a FAQ list that the constructor creates empty, so getFaqApis is
 * non-null unless setFaqApis replaced the list with null. The getter returns that same list, not a
 * copy.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

import com.lornetec.saas.bean.db.FAQ;

import java.util.ArrayList;

/**
 * 816http情形查询接口
 *
 */

public class Xml816Message extends BaseXmlMessage {
    private String ver;
    private ArrayList<FAQ> faqApis;

    public Xml816Message() {
        faqApis = new ArrayList<>();
    }

    public ArrayList<FAQ> getFaqApis() {
        return faqApis;
    }

    public void setFaqApis(ArrayList<FAQ> faqApis) {
        this.faqApis = faqApis;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

}
