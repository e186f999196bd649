package com.lornetec.live800lib.live800sdk.request;

/**
 * An uploaded recording, sent by its media id.
 */
public class LIVChatVoiceRequest extends LIVRequest {
    private String msgType = "voice";
    private String mediaId;
    private String duration;

    public LIVChatVoiceRequest(String mediaId, String duration) {
        this.mediaId = mediaId;
        this.duration = duration;
    }
}
