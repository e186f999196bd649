/*
 * Login message extending BaseXmlMessage that holds plain fields set through setters, plus int
 * constants for the online status, account type and login result codes. The int fields are stored
 * exactly as given, so callers compare them against the constants themselves. Both booleans read
 * false and every String reads null until it is set.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * xml808消息
 * 登录
 *
 */

public class Xml808Message extends BaseXmlMessage {
    // 在线状态
    // 在线：1 忙碌：2 离开：3 隐身：4
    public final static int ONLINE_STATUS_ONLINE = 1;
    public final static int ONLINE_STATUS_BUSY = 2;
    public final static int ONLINE_STATUS_LEAVE = 3;
    public final static int ONLINE_STATUS_STEALTH = 4;

    //账号类型
    //普通：4 管理员：5:是管理员
    public final static int ACCOUNT_TYPE_ORDINARY = 4;
    public final static int ACCOUNT_TYPE_ADMINISTRATORS = 5;

    // 登录结果
    // 失败：0 成功：1 换服务器：2
    public final static int LOGIN_RESULTS_ERROR = 0;
    public final static int LOGIN_RESULTS_SUCCESS = 1;
    public final static int LOGIN_RESULTS_CHANGE_SERVER = 2;

    //消息内容
    private String messageContent;

    //是否接受会话
    private boolean isAccept;

    //帮助页面URL
    private String helpUrl;

    //验证码
    private String token;

    //验证图片的地址
    private String verifyImageAddress;

    //pulg参数
    private String plg;

    private String server;

    //是否最新的会话
    private boolean isOld;

    //随机id
    private String randomId;

    //运营商编号
    private String oid;

    //在线状态
    private int onlineStatus;

    //账号类型 客服：1，队长：2，主管：3，普通：4 ，管理员：5
    private int accountType;

    //登录结果 0：失败 1：成功  2：换服务器
    private int loginResults;

    //客服ID
    private String cpid;

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public boolean isAccept() {
        return isAccept;
    }

    /**
     * The field is named isAccept, so this pair follows the is/set accessor pattern, and an unset
     * value reads false.
     */
    public void setAccept(boolean accept) {
        isAccept = accept;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * These accessors read and write verifyImageAddress, but the method names drop the word
     * Address, so search for getVerifyImage when tracing this field.
     */
    public String getVerifyImage() {
        return verifyImageAddress;
    }

    public void setVerifyImage(String verifyImageAddress) {
        this.verifyImageAddress = verifyImageAddress;
    }

    public String getPlg() {
        return plg;
    }

    public void setPlg(String plg) {
        this.plg = plg;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public boolean isOld() {
        return isOld;
    }

    public void setOld(boolean old) {
        isOld = old;
    }

    public String getRandomId() {
        return randomId;
    }

    public void setRandomId(String randomId) {
        this.randomId = randomId;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    /**
     * The value is stored without a check against ONLINE_STATUS_ONLINE through
     * ONLINE_STATUS_STEALTH (1 to 4), and an unset status reads 0, which matches none of them.
     */
    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public int getAccountType() {
        return accountType;
    }

    /**
     * Only 4 and 5 have constants in this class, but any other value is stored as well, and an
     * unset type reads 0.
     */
    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getLoginResults() {
        return loginResults;
    }

    /**
     * An unset result reads 0, the same value as LOGIN_RESULTS_ERROR, so a message whose result
     * was never set compares as a failed login.
     */
    public void setLoginResults(int loginResults) {
        this.loginResults = loginResults;
    }

    public String getCpid() {
        return cpid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }
}
