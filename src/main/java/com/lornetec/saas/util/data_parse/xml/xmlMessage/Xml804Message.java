/*
 * Holds an 804 entry as four string fields on top of BaseXmlMessage, which supplies tp and tm.
 * Each field has a plain getter and setter and stays null until set.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * 804 客服列表/状态
 *
 */

public class Xml804Message extends BaseXmlMessage {
    //客服ID
    private String oid;

    //客服名称
    private String ona;

    //客服类型
    private String otp;

    //客服状态
    private String sta;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOna() {
        return ona;
    }

    public void setOna(String ona) {
        this.ona = ona;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getSta() {
        return sta;
    }

    public void setSta(String sta) {
        this.sta = sta;
    }
}
