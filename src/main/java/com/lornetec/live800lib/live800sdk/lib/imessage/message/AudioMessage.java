/*
 * Holds one voice chat message: its URL as the content, a duration, and flags for whether it has
 * been read and should play automatically. An AudioPlayer can be attached to it from outside, so
 * several messages may share one player. The constructor sets the list item type passed in, so
 * getItemType reports that type.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.message;

import com.lornetec.live800lib.live800sdk.lib.imessage.listener.EvaluationListener;
import com.lornetec.live800lib.live800sdk.lib.imessage.listener.Issue;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.AudioPlayer;

import java.util.ArrayList;

/**
 * @Description: 录音消息
 */
public class AudioMessage extends ContentMessage {


    private long duration;
    /**
     * Starts false in the constructor and changes only through setRead.
     */
    private boolean read;
    private boolean autoPlay;

    private String audioUrl;
    private ArrayList<String> segments;
    private boolean finished = false;
    private boolean playing;
    private Issue resultCallback;
    private EvaluationListener timeListener;
    private AudioPlayer player;

    /**
     * The URL becomes the content with an empty title, and autoRead is stored as the autoPlay
     * flag; a new message is always unread.
     */
    public AudioMessage(int voice, String url, long duration, boolean autoRead) {
        super("", url);
        super.setType(voice);
        this.duration = duration;
        this.read = false;
        this.autoPlay = autoRead;
    }

    /**
     * Stores the player reference as given; this class never creates or releases one.
     */
    public void setPlayer(AudioPlayer player) {
        this.player = player;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public long getDuration() {
        return duration;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isPlaying() {
        return playing;
    }

    public ArrayList<String> getSegments() {
        return segments;
    }

    public boolean isFinished() {
        return finished;
    }

    public Issue getResultCallback() {
        return resultCallback;
    }

    public EvaluationListener getTimeListener() {
        return timeListener;
    }

    public AudioPlayer getPlayer() {
        return player;
    }

    public String getAudioUrl() {
        return audioUrl;
    }


}
