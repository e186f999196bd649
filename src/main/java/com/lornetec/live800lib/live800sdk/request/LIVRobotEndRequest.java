/*
 * Request describing a robot chat end event, with message type "event" and event type "end", plus
 * the client id read from ChatData when the object is built. It has no setters, so the values stay
 * fixed.
 */
package com.lornetec.live800lib.live800sdk.request;

import com.lornetec.live800lib.session.ChatData;

public class LIVRobotEndRequest extends LIVRequest {

    private String uniqueKey = ChatData.getInstance().getClientId();
    private String msgType = "event";
    private String eventType = "end";

    public String getEventType() {
        return eventType;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }
}
