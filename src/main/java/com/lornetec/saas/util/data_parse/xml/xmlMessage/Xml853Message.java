/*
 * Holds an 853 message that carries back-office settings: four strings on top of BaseXmlMessage,
 * kept exactly as set, with no parsing, trimming or checks, and each null until its setter runs.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * 853 记录/管理后台设置
 *
 */

public class Xml853Message extends BaseXmlMessage {
    //后台地址pfs
    private String profileUrl;

    //at
    private String accessToken;

    //sk
    private String secretKey;

    //查询页路径
    private String aqp;

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Returns the key string exactly as stored; nothing here reads or changes it.
     */
    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getAqp() {
        return aqp;
    }

    public void setAqp(String aqp) {
        this.aqp = aqp;
    }
}
