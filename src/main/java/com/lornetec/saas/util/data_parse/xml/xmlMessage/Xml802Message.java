/*
 * Plain data holder for an 802 message on top of XmlVisitorMessage. It has eleven private fields,
 * nine text, one long and one int, each read and written through a getter and setter that do no
 * checking.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * 802 对话开始
 *
 */

public class Xml802Message extends XmlVisitorMessage {
    //接入的客服
    private String operatorId;

    //开始时间
    private long beginTime;

    //问题
    private String question;

    //对话类型
    private int chatType;

    //消息ID
    private String msgId;

    //页面标题
    private String title;

    //来源
    private String sourceAddress;

    //页面地址
    private String url;

    //关键词
    private String key;

    //搜索引擎
    private String searchEngines;

    //标签
    private String tag;

    /**
     * Text fields stay null, and beginTime and chatType stay 0, until their setters run.
     */
    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    /**
     * beginTime is stored exactly as passed in, with no conversion.
     */
    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * chatType is a bare int with no range check, and this class defines no named values for it.
     */
    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * Title, source, address, keyword, search engine and tag are declared here as separate private
     * fields, just as in Xml801Message.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSearchEngines() {
        return searchEngines;
    }

    public void setSearchEngines(String searchEngines) {
        this.searchEngines = searchEngines;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
