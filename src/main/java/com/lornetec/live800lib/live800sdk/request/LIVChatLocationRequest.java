/*
 * Location message body with two forms: a location URL alone, or coordinates with a scale and
 * label. Each constructor leaves the other form's fields null. setLocationUrl can add the URL to a
 * body built from coordinates.
 */
package com.lornetec.live800lib.live800sdk.request;

public class LIVChatLocationRequest extends LIVRequest {
    private String msgType = "location";
    private String locationUrl;
    private String locationX;
    private String locationY;
    private String scale;
    private String label;

    public LIVChatLocationRequest(String locationUrl) {
        this.locationUrl = locationUrl;
    }

    public LIVChatLocationRequest(String locationX, String locationY, String scale, String label) {
        this.locationX = locationX;
        this.locationY = locationY;
        this.scale = scale;
        this.label = label;
    }

    public void setLocationUrl(String locationUrl) {
        this.locationUrl = locationUrl;
    }
}
