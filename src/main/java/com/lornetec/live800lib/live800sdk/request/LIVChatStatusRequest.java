package com.lornetec.live800lib.live800sdk.request;

/**
 * The visitor left the chat screen.
 */
public class LIVChatStatusRequest extends LIVRequest {
    private String msgType = "event";
    private String eventType = "status";
}
