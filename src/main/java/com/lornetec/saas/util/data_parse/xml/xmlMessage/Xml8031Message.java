/*
 * Holds the image address of an 8031 message on top of XmlShowMessage; it stays null until
 * setImageUrl is called.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * 8031 IM访客图片
 *
 */

public class Xml8031Message extends XmlShowMessage {
    //图片地址
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
