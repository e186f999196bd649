/*
 * Holds an 8030 location message on top of XmlShowMessage as seven string fields, including
 * coordinates, scale and precision. Each field is written through a setter, and the class declares
 * no getters.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * 8030 IM访客位置
 *
 */

public class Xml8030Message extends XmlShowMessage {
    //位置类型
    private String locationType;

    //地点
    private String label;

    //纬度
    private String locationX;

    //经度
    private String locationY;

    //缩放
    private String scale;

    //精度
    private String precision;

    //地图地址
    private String mapUrl;

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Coordinates are kept as the text passed in and never parsed into numbers, so the sender's
     * format is preserved.
     */
    public void setLocationX(String locationX) {
        this.locationX = locationX;
    }

    public void setLocationY(String locationY) {
        this.locationY = locationY;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public void setPrecision(String precision) {
        this.precision = precision;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }
}
