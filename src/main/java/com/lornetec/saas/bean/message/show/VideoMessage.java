/*
 * Describes a video message shown in a conversation. It holds a timestamp and a length, plus two
 * separate FileResources: one for the thumbnail image and one for the video file itself. Both
 * start as null until their setters are called.
 */
package com.lornetec.saas.bean.message.show;

/**
 * video message object construction
 */
public class VideoMessage extends BaseMessageContent {

    /**
     * timestamp
     */
    private long timestamp;

    /**
     * video time
     */
    private int videoTime;
    /**
     * thumb image file message
     */
    private FileResources thumbImageFileMessage;
    /**
     * video file message
     */
    private FileResources videoFileMessage;

    /**
     * Defaults to 0 when setTimestamp has not been called.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    /**
     * Returns null until setThumbImageFileMessage is called; it is a separate object from the
     * video file's resources.
     */
    public FileResources getThumbImageFileMessage() {
        return thumbImageFileMessage;
    }

    public void setThumbImageFileMessage(FileResources thumbImageFileMessage) {
        this.thumbImageFileMessage = thumbImageFileMessage;
    }

    public FileResources getVideoFileMessage() {
        return videoFileMessage;
    }

    public void setVideoFileMessage(FileResources videoFileMessage) {
        this.videoFileMessage = videoFileMessage;
    }
}
