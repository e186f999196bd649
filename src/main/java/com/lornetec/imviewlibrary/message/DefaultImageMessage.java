/*
 * Holds an image message's id, status, creation time, type, url, path and the with and height
 * values. These are set either all at once through the full constructor or field by field after
 * the no-argument one. getItemType and getMessageType read the same messageType field, so a change
 * through setMessageType shows in both. No setter checks its input; each stores the value exactly
 * as passed.
 */
package com.lornetec.imviewlibrary.message;

import com.lornetec.imviewlibrary.listener.ImageMessageClickListener;
import com.lornetec.imviewlibrary.listener.LoadDisplayListener;

/**
 * 默认图片消息对象
 */
@Deprecated
public class DefaultImageMessage extends IMageMessage {
    private long id;
    private int messageStatus; //消息发送状态，默认等于0，
    private long createTime;
    private String avatarResources;
    private int messageType;
    private String url;//图片的远程地址
    private String path;//图片的本地地址
    private LoadDisplayListener loadDisplayListener;
    private ImageMessageClickListener imageMessageClickListener;
    private int with;
    private int height;

    /**
     * Leaves every field at its Java default (0, null or false), so url, path, with and height
     * must be set through setters before use.
     */
    public DefaultImageMessage() {
    }

    /**
     * Stores with and height exactly as passed, with no check for zero or negative values; the
     * click listener and avatar stay null.
     */
    public DefaultImageMessage(long id, int messageStatus, long createTime, int messageType, String url, String path, int with, int height) {
        this.id = id;
        this.messageStatus = messageStatus;
        this.createTime = createTime;
        this.messageType = messageType;
        this.url = url;
        this.path = path;
        this.with = with;
        this.height = height;
    }

    public int getWith() {
        return with;
    }

    public void setWith(int with) {
        this.with = with;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    private boolean isForceDisplayTimestamp = false;//是否强制显示时间

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    @Override
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    public void setAvatarResources(String avatarResources) {
        this.avatarResources = avatarResources;
    }


    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getMessageStatus() {
        return messageStatus;
    }

    /**
     * Same field as getMessageType, so setMessageType changes the item type reported here.
     */
    @Override
    public int getItemType() {
        return messageType;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getPath() {
        return path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public LoadDisplayListener getLoadDisplayListener() {
        return loadDisplayListener;
    }

    public ImageMessageClickListener getImageMessageClickListener() {
        return imageMessageClickListener;
    }

    /**
     * The only way to attach a click callback; neither constructor takes one.
     */
    public void setImageMessageClickListener(ImageMessageClickListener imageMessageClickListener) {
        this.imageMessageClickListener = imageMessageClickListener;
    }

    public boolean isForceDisplayTimestamp() {
        return isForceDisplayTimestamp;
    }

    public void setForceDisplayTimestamp(boolean forceDisplayTimestamp) {
        isForceDisplayTimestamp = forceDisplayTimestamp;
    }
}
