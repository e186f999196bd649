/*
 * Visitor description supplied by the host app, from profile and device fields to origin and
 * routing. Every field has a getter, but only userId, name, requestInfo and trustUser have
 * setters. The rest stay null unless something outside this class fills them. Most fields line up
 * with setters on LIVConnectRequest and LIVRobotBeginRequest, so those bodies can be filled from
 * it.
 */
package com.lornetec.live800lib.live800sdk.request;

/**
 * The visitor as the host app describes it. userId is required; with trustUser set it is also
 * sent as the visitor's own id.
 */
public class LIVUserInfo {
    private String userId;
    private String name;
    private String loginName;
    private String grade;
    private String gender;
    private String mobileNo;
    private String memo;
    private String other;
    private String deviceToken;
    private String prplType;
    private String nickname;
    /**
     * Held as the public RequestInfo and RoutingInfo types, which expose getters; the request
     * beans expose setters instead, so values are copied field by field.
     */
    private RequestInfo requestInfo;
    private RoutingInfo routingInfo;
    /**
     * No field of this name exists on the connect or handoff request bodies.
     */
    private String userPhotoWebUrl;
    /**
     * A primitive boolean, so it is false until setTrustUser(true) is called.
     */
    private boolean trustUser;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getGrade() {
        return grade;
    }

    public String getGender() {
        return gender;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getMemo() {
        return memo;
    }

    public String getOther() {
        return other;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getPrplType() {
        return prplType;
    }

    public String getNickname() {
        return nickname;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public void setRequestInfo(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    public RoutingInfo getRoutingInfo() {
        return routingInfo;
    }

    public String getUserPhotoWebUrl() {
        return userPhotoWebUrl;
    }

    public boolean isTrustUser() {
        return trustUser;
    }

    public void setTrustUser(boolean trustUser) {
        this.trustUser = trustUser;
    }
}
