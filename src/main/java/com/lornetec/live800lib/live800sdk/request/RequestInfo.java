/*
 * Visitor origin data with getters for all seven fields. Only enterUrl and referrer have setters,
 * so the others stay null unless filled from outside. Its fields match
 * LIVConnectRequest.RequestInfoBean one for one.
 */
package com.lornetec.live800lib.live800sdk.request;

/**
 * Where the visitor came from.
 */
public class RequestInfo {
    private String ip;
    private String enterUrl;
    private String referrer;
    private String province;
    private String area;
    private String city;
    private String remark;

    public String getIp() {
        return ip;
    }

    public String getEnterUrl() {
        return enterUrl;
    }

    public void setEnterUrl(String enterUrl) {
        this.enterUrl = enterUrl;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getProvince() {
        return province;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getRemark() {
        return remark;
    }
}
