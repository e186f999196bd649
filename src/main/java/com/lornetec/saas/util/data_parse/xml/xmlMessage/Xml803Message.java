/*
 * Visitor message that adds one Long browse begin time to XmlVisitorMessage; as a boxed Long, it
 * stays null until setBrowseBeginTime is called.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * 803xml消息
 *
 */

public class Xml803Message extends XmlVisitorMessage {
    //浏览会话开始时间
    private Long browseBeginTime;

    public Long getBrowseBeginTime() {
        return browseBeginTime;
    }

    public void setBrowseBeginTime(Long browseBeginTime) {
        this.browseBeginTime = browseBeginTime;
    }
}
