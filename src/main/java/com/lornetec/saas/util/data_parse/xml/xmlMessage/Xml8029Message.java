/*
 * Holds the two address strings of an 8029 message on top of XmlShowMessage, with plain getters
 * and setters; both stay null until set.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * 8029 IM访客视频
 *
 */

public class Xml8029Message extends XmlShowMessage {
    //视频地址
    private String videoUrl;

    //缩略图地址
    private String thumbImageUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }
}
