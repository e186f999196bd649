/*
 * Voice content: a URL, a duration and a read flag, beside LIVChatMediaMessage's local path and
 * media id.
 */
package com.lornetec.live800lib.live800sdk.message.chat;

import com.lornetec.live800lib.live800sdk.message.LIVChatMediaMessage;

public class LIVChatVoiceMessage extends LIVChatMediaMessage {
    private String voiceUrl;
    /** seconds */
    private int duration;
    /**
     * Starts false, and this class has no setter for it.
     */
    private boolean read;

    public LIVChatVoiceMessage() {
    }

    /**
     * Sets the local path and the duration; voiceUrl stays null until setVoiceUrl runs.
     */
    public LIVChatVoiceMessage(String filePath, int duration) {
        setFilePath(filePath);
        this.duration = duration;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isRead() {
        return read;
    }
}
