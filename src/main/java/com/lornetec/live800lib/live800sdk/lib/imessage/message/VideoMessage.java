/*
 * Holds a video chat message: the file name as content with an empty title, plus a path, size,
 * progress and MIME type, all fixed in the constructor. The downloaded flag starts false and is
 * only read here.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.message;

public class VideoMessage extends ContentMessage {


    private String path;
    private int size;
    private int progress;
    private String mimeType;
    private boolean downloaded;


    /**
     * The file name is stored as content, and the first argument becomes the list item type.
     */
    public VideoMessage(int contentTimestamp, String fileName, String path, int size, int progress, String mimeType) {
        super("",fileName);
        super.setType(contentTimestamp);
        this.path = path;
        this.size = size;
        this.progress = progress;
        this.mimeType = mimeType;
    }


    public boolean isDownloaded() {
        return downloaded;
    }

    public String getPath() {
        return path;
    }

    public int getProgress() {
        return progress;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getSize() {
        return size;
    }

}
