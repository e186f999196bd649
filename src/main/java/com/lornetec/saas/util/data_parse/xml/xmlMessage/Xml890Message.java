/*
 * Holds welcome and auto-response settings in nine String fields. Every field starts as an empty
 * string, so the getters return non-null values unless a setter is passed null. cloneXml890 builds
 * a new instance and copies each of the nine fields into it; because Strings are immutable,
 * changing the copy through its setters leaves the source untouched.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * 890 欢迎语实体
 *
 */

public class Xml890Message extends BaseXmlMessage {
    private String oid = "";
    /**
     * The enable flags and the slice and count values are all kept as text, and nothing here turns
     * them into booleans or numbers.
     */
    private String enableAutoWelcome = "";
    // 欢迎语内容
    private String welcomeContent = "";
    private String enableAutoRequest = "";
    // 应答满
    private String acceptRequestSlice = "";
    // 自动应答
    private String enableAutoResponse = "";
    // 自动应答语
    private String responseContent = "";
    //多久没回复
    private String autoResponseSlice = "";
    //重复多少次
    private String autoResponseCnt = "";

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getEnableAutoWelcome() {
        return enableAutoWelcome;
    }

    public void setEnableAutoWelcome(String enableAutoWelcome) {
        this.enableAutoWelcome = enableAutoWelcome;
    }

    public String getWelcomeContent() {
        return welcomeContent;
    }

    public void setWelcomeContent(String welcomeContent) {
        this.welcomeContent = welcomeContent;
    }

    public String getEnableAutoRequest() {
        return enableAutoRequest;
    }

    public void setEnableAutoRequest(String enableAutoRequest) {
        this.enableAutoRequest = enableAutoRequest;
    }

    public String getAcceptRequestSlice() {
        return acceptRequestSlice;
    }

    public void setAcceptRequestSlice(String acceptRequestSlice) {
        this.acceptRequestSlice = acceptRequestSlice;
    }

    public String getEnableAutoResponse() {
        return enableAutoResponse;
    }

    public void setEnableAutoResponse(String enableAutoResponse) {
        this.enableAutoResponse = enableAutoResponse;
    }

    public String getResponseContent() {
        return responseContent;
    }

    public void setResponseContent(String responseContent) {
        this.responseContent = responseContent;
    }

    public String getAutoResponseSlice() {
        return autoResponseSlice;
    }

    public void setAutoResponseSlice(String autoResponseSlice) {
        this.autoResponseSlice = autoResponseSlice;
    }

    public String getAutoResponseCnt() {
        return autoResponseCnt;
    }

    public void setAutoResponseCnt(String autoResponseCnt) {
        this.autoResponseCnt = autoResponseCnt;
    }

    /**
     * Only the fields of this class are copied. State inherited from BaseXmlMessage keeps whatever
     * a fresh object has, so callers that need it must set it on the copy themselves.
     */
    public Xml890Message cloneXml890() {
        Xml890Message entry = new Xml890Message();
        entry.setOid(oid);
        entry.setEnableAutoWelcome(enableAutoWelcome);
        entry.setWelcomeContent(welcomeContent);
        entry.setEnableAutoRequest(enableAutoRequest);
        entry.setAcceptRequestSlice(acceptRequestSlice);
        entry.setEnableAutoResponse(enableAutoResponse);
        entry.setResponseContent(responseContent);
        entry.setAutoResponseSlice(autoResponseSlice);
        entry.setAutoResponseCnt(autoResponseCnt);
        // For example, a source whose welcomeContent is Hi gives a copy whose welcomeContent is
        // also Hi, and calling setWelcomeContent on the copy afterward changes only the copy.
        return entry;
    }

}
