/*
 * Video content: a thumbnail media id and local thumbnail path, a duration kept as a String, and a
 * width and height, beside LIVChatMediaMessage's path and media id.
 */
package com.lornetec.live800lib.live800sdk.message.chat;

import com.lornetec.live800lib.live800sdk.message.LIVChatMediaMessage;

public class LIVChatVideoMessage extends LIVChatMediaMessage {
    private String thumbMediaId;
    private String thumbnailPath;
    private String duration;
    private int width;
    private int height;

    public LIVChatVideoMessage() {
    }

    /**
     * Sets only the two local paths. mediaId and thumbMediaId, the separate server ids of the
     * video and its thumbnail, stay null and width and height stay 0 until set.
     */
    public LIVChatVideoMessage(String filePath, String thumbnailPath) {
        setFilePath(filePath);
        this.thumbnailPath = thumbnailPath;
    }

    public String getThumbMediaId() {
        return thumbMediaId;
    }

    public void setThumbMediaId(String thumbMediaId) {
        this.thumbMediaId = thumbMediaId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
