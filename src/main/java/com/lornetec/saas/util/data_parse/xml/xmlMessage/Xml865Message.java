/*
 * Holds the fields of an 865 result on top of XmlVisitorMessage: seven String fields and one
 * primitive long, all set and read through plain accessors. The same fields are declared
 * separately in Xml8042Message, so an edit to one class does not carry over to the other.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * Result:865
 * 客服发起协同请求
 *
 */

public class Xml865Message extends XmlVisitorMessage {
    //协同的消息ID
    private String mid;

    //协同人员
    private String operatorId;

    //协同会话类型
    private String chatType;

    //要协同的第三方客户IM
    private String imAccount;

    //第三方访客服务IM
    private String imType;

    //协同第三方用户对接账号
    private String serviceAccount;

    //客户IM昵称
    private String imName;

    //协同开始时间
    private long createTime;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getImAccount() {
        return imAccount;
    }

    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    /**
     * These accessors use the spelling IMType although the field is imType, so callers must call
     * getIMType and setIMType by that name.
     */
    public String getIMType() {
        return imType;
    }

    public void setIMType(String IMType) {
        this.imType = IMType;
    }

    public String getServiceAccount() {
        return serviceAccount;
    }

    public void setServiceAccount(String serviceAccount) {
        this.serviceAccount = serviceAccount;
    }

    public String getImName() {
        return imName;
    }

    public void setImName(String imName) {
        this.imName = imName;
    }

    /**
     * createTime is a primitive long and reads 0 when never set, unlike the String fields, which
     * read null.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
