/*
 * Event body holding only the fixed type strings: msgType "event" and eventType "end".
 */
package com.lornetec.live800lib.live800sdk.request;

public class LIVChatEndRequest extends LIVRequest {
    private String msgType = "event";
    private String eventType = "end";
}
