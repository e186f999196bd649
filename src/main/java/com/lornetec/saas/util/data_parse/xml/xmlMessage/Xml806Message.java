/*
 * Adds a single int offline type to XmlVisitorMessage; it reads 0 until set, and the setter stores
 * any int unchecked.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * 大数据离线消息
 *
 */

public class Xml806Message extends XmlVisitorMessage {
    //大数据离线消息类型 1是 普通  :2是第三方
    private int offlineType;

    public int getOfflineType() {
        return offlineType;
    }

    public void setOfflineType(int offlineType) {
        this.offlineType = offlineType;
    }
}
