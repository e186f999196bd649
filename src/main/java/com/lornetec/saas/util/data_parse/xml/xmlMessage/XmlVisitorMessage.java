/*
 * Carries a visitor's profile as sent with several message types: identity, network address, visit
 * count, locale, location, device and browser details. It is a plain bean on BaseXmlMessage, so
 * every value is stored by its setter exactly as given and read back by its getter; nothing is
 * parsed, checked or derived between fields.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * 带访客资料的消息(801/802/803/806/865/8042)
 *
 */

public class XmlVisitorMessage extends BaseXmlMessage {
    //访客ID
    private String vid;

    //访客类型
    private int visitorType;

    //访客名称
    private String name;

    //IP
    private String ip;

    //访问次数
    private int requestNumber;

    //cookie id
    private String cookieId;

    //语言
    private String language;

    //国家
    private String country;

    //省
    private String province;

    //城市
    private String city;

    //是否手机
    private boolean phone;

    //浏览器
    private String browserName;

    //浏览器版本
    private String browserVersion;

    //分辨率
    private String screenResolution;

    //操作系统
    private String os;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * An int that defaults to 0, so a message that never set the type reads as type 0; callers
     * can't tell that case from a sent 0.
     */
    public int getVisitorType() {
        return visitorType;
    }

    public void setVisitorType(int visitorType) {
        this.visitorType = visitorType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Also 0 until set, so an unset count and a sent count of 0 read the same.
     */
    public int getRequestNumber() {
        return requestNumber;
    }

    public void setRequestNumber(int requestNumber) {
        this.requestNumber = requestNumber;
    }

    public String getCookieId() {
        return cookieId;
    }

    public void setCookieId(String cookieId) {
        this.cookieId = cookieId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * The boolean field is read through isPhone rather than getPhone, the JavaBeans form for
     * boolean properties, so any bean-based mapping of this class looks for that name; an unset
     * value reads false.
     */
    public boolean isPhone() {
        return phone;
    }

    public void setPhone(boolean phone) {
        this.phone = phone;
    }

    public String getBrowserName() {
        return browserName;
    }

    public void setBrowserName(String browserName) {
        this.browserName = browserName;
    }

    public String getBrowserVersion() {
        return browserVersion;
    }

    public void setBrowserVersion(String browserVersion) {
        this.browserVersion = browserVersion;
    }

    public String getScreenResolution() {
        return screenResolution;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
