/*
 * Plain data holder for an 801 message on top of XmlVisitorMessage. It has nine private fields,
 * seven text and two long, each read and written through a getter and setter that do no checking.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * 801 访客请求对话(等待接入)
 *
 */

public class Xml801Message extends XmlVisitorMessage {
    //页面标题
    private String title;

    //来源
    private String sourceAddress;

    //页面地址
    private String url;

    //消息ID
    private String msgId;

    //请求时间
    private long requestTime;

    //等待时间
    private long waitTime;

    //关键词
    private String key;

    //搜索引擎
    private String searchEngines;

    //标签
    private String tag;

    /**
     * Text fields stay null and the two times stay 0 until their setters are called.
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

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * The times are stored as given, with no unit conversion or range check here.
     */
    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    /**
     * waitTime is set independently of requestTime; nothing here derives one from the other.
     */
    public long getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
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
