/*
 * Location content: a map URL, a label, two double coordinates and an int scale, all read-only
 * here, plus a file path that can only be written.
 */
package com.lornetec.live800lib.live800sdk.message.chat;

public class LIVChatLocationMessage extends LIVChatMessage {
    private String locationUrl;
    private String label;
    private double locationX;
    private double locationY;
    private int scale;
    private String filePath;

    public String getLocationUrl() {
        return locationUrl;
    }

    public String getLabel() {
        return label;
    }

    public double getLocationX() {
        return locationX;
    }

    public double getLocationY() {
        return locationY;
    }

    public int getScale() {
        return scale;
    }

    /**
     * A plain field of this class, not LIVChatMediaMessage's, because this class extends
     * LIVChatMessage directly.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
