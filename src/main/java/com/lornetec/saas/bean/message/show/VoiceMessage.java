/*
 * Describes a voice message shown in a conversation: whether it has been read, its recognition
 * text, its length and the FileResources for the audio file.
 */
package com.lornetec.saas.bean.message.show;

/**
 * voice message object construction
 */
public class VoiceMessage extends BaseMessageContent {
    /**
     * if is read
     */
    private boolean isRead;

    /**
     * voice recognition result
     */
    private String recognition;

    /**
     * file message object
     */
    private FileResources fileResources = new FileResources();

    /**
     * voice time
     */
    private Long voiceTime;

    public Long getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(Long voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getRecognition() {
        return recognition;
    }

    public void setRecognition(String recognition) {
        this.recognition = recognition;
    }

    /**
     * Not null by default, because the field starts as a new empty FileResources; it is null only
     * after setFileResources(null).
     */
    public FileResources getFileResources() {
        return fileResources;
    }

    public void setFileResources(FileResources fileResources) {
        this.fileResources = fileResources;
    }

    /**
     * False by default. The getter is named isRead and the setter setRead, after the boolean field
     * isRead.
     */
    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
