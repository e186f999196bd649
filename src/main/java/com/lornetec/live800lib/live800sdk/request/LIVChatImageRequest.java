/*
 * Image message body whose media id and dimensions are set once in the constructor. Width and
 * height are held as strings, not numbers.
 */
package com.lornetec.live800lib.live800sdk.request;

/**
 * An uploaded image, sent by its media id.
 */
public class LIVChatImageRequest extends LIVRequest {
    private String msgType = "image";
    private String mediaId;
    private String width;
    private String height;

    public LIVChatImageRequest(String mediaId, String width, String height) {
        this.mediaId = mediaId;
        this.width = width;
        this.height = height;
    }
}
