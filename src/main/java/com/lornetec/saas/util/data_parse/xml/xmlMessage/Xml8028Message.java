/*
 * Holds an 8028 voice message on top of XmlShowMessage: two text fields and a long duration, each
 * with a plain getter and setter.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * 8028 IM访客语音
 *
 */

public class Xml8028Message extends XmlShowMessage {
    //语音地址
    private String voiceUrl;

    //语音时长
    private long voiceTime;

    //识别结果
    private String recognition;

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    /**
     * voiceTime is 0 until set, and it is stored without conversion.
     */
    public long getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getRecognition() {
        return recognition;
    }

    public void setRecognition(String recognition) {
        this.recognition = recognition;
    }
}
