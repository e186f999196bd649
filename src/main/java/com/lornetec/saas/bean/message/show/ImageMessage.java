/*
 * Image content on top of BaseMessageContent's type and source: the thumbnail's file object plus
 * its width and height. The sizes are plain ints that stay 0 until set, and nothing here checks
 * them against the thumbnail file.
 */
package com.lornetec.saas.bean.message.show;

/**
 * image message object construction
 */
public class ImageMessage extends BaseMessageContent {
    /**
     * thumbnail file object
     */
    private FileResources thumbnailResources;
    private int thumbnailWidth;
    private int thumbnailHeight;

    public FileResources getThumbnailResources() {
        return thumbnailResources;
    }

    public void setThumbnailResources(FileResources thumbnailResources) {
        this.thumbnailResources = thumbnailResources;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }
}
