/*
 * Holds one file message for the list: each setter stores its value unchanged and the IFileMessage
 * overrides read it back, so getItemType returns whatever setMessageType stored.
 */
package com.lornetec.imviewlibrary.message;

/**
 * 文件消息对象。fileType 为 1 到 6 时对应 excel、word、ppt、pdf、txt、zip，其他值为未知类型；
 * progress 为下载或上传的百分比。
 */
public class DefaultFileMessage extends IFileMessage {

    /**
     * Doubles as the list item type through getItemType, and is 0 until setMessageType is called.
     */
    private int messageType;
    private String url;//文件的远程地址
    private String path;//文件的本地地址
    private String name;
    private long size;
    private int fileType;
    private int progress;

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getFileType() {
        return fileType;
    }

    /**
     * FileUtils.getFileType gives codes 1 to 6 in this same order, but its 7 to 9 (image, voice,
     * video) count as unknown here.
     */
    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Stored as given; nothing here keeps it within 0 to 100.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public int getItemType() {
        return messageType;
    }
}
