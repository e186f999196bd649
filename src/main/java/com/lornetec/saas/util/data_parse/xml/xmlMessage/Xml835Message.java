/*
 * Carries the fields of an 835 file, image or voice message as a plain bean: each setter stores
 * its value as given and each getter returns it, with no checks and no values derived from others.
 * Extending XmlShowMessage adds the visitor, operator and received-time fields, so one object
 * holds both the shared display fields and the file details.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

/**
 * 835 文件/图片/语音消息
 *
 */

public class Xml835Message extends XmlShowMessage {
    //访客ID
    private String pid;

    //发送方类型
    private int ptp;

    //文件ID
    private String fileId;

    //文件名
    private String fileName;

    //文件地址
    private String fileUrl;

    //文件大小
    private long fileSize;

    //1为图片
    private int act;

    //2为语音
    private int ftp;

    //语音时长
    private int voiceTime;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getPtp() {
        return ptp;
    }

    public void setPtp(int ptp) {
        this.ptp = ptp;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * A long, so values above the int limit of 2147483647 fit without overflow; it stays 0 until
     * setFileSize runs.
     */
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getAct() {
        return act;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public int getFtp() {
        return ftp;
    }

    public void setFtp(int ftp) {
        this.ftp = ftp;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }
}
