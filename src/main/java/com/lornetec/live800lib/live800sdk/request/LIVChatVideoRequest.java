/*
 * Video message body. Every field, numeric ones like duration, width and height included, is a
 * string set once by the constructor. There are no setters, so each send needs a new object.
 */
package com.lornetec.live800lib.live800sdk.request;

/**
 * An uploaded video and its thumbnail, sent by their media ids.
 */
public class LIVChatVideoRequest extends LIVRequest {
    private String msgType = "video";
    private String mediaId;
    private String thumbMediaId;
    private String duration;
    private String width;
    private String height;

    public LIVChatVideoRequest(String mediaId, String thumbMediaId, String duration, String width, String height) {
        this.mediaId = mediaId;
        this.thumbMediaId = thumbMediaId;
        this.duration = duration;
        this.width = width;
        this.height = height;
    }
}
