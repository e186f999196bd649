/*
 * Mutable video message holding a url and a local path for both a thumbnail and the video itself.
 * getUrl and getPath report only the video pair. itemType is its own field and stays 0 until
 * setItemType is called.
 */
package com.lornetec.imviewlibrary.message;

public class DefaultVideoMessage extends IFileMessage{
    
    private int itemType;

    private String thumbnailUrl;
    private String videoUrl;

    private String thumbnailLocalPath;
    private String videoLocalPath;


    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getThumbnailLocalPath() {
        return thumbnailLocalPath;
    }

    public void setThumbnailLocalPath(String thumbnailLocalPath) {
        this.thumbnailLocalPath = thumbnailLocalPath;
    }

    /**
     * Writes videoLocalPath, the field getPath returns; the thumbnail path has its own setter.
     */
    public void setPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    @Override
    String getUrl() {
        return videoUrl;
    }

    @Override
    String getPath() {
        return videoLocalPath;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
