/*
 * Image content: a picture URL and the thumbnail width and height, on top of LIVChatMediaMessage's
 * local path and media id.
 */
package com.lornetec.live800lib.live800sdk.message.chat;

import com.lornetec.live800lib.live800sdk.message.LIVChatMediaMessage;

public class LIVChatImageMessage extends LIVChatMediaMessage {
    private String imageUrl;
    /**
     * Thumbnail sizes default to 0, and the setters accept any int.
     */
    private int thumbnailWidth;
    private int thumbnailHeight;

    public LIVChatImageMessage() {
    }

    /**
     * Sets only the local path; imageUrl and mediaId stay null and both thumbnail sizes stay 0
     * until their setters run.
     */
    public LIVChatImageMessage(String filePath) {
        setFilePath(filePath);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }
}
