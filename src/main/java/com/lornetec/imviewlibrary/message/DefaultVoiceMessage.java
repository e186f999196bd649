/*
 * Mutable holder for a voice message: url and path of the recording, a time value, playing and
 * read flags, related-issue strings, an evaluated flag, two callbacks and a VoicePlayer reference.
 * Fields come from the full constructor or, after the no-argument one, from setters, and nothing
 * is validated. It extends IMageMessage, so it shares that type's getUrl and getPath contract with
 * the image messages. getItemType and getMessageType read the same messageType field.
 */
package com.lornetec.imviewlibrary.message;

import com.lornetec.imviewlibrary.listener.EvaluationListener;
import com.lornetec.imviewlibrary.listener.RelatedIssuesListener;
import com.lornetec.imviewlibrary.util.VoicePlayer;

import java.util.ArrayList;

/**
 * 默认语音消息对象
 */
public class DefaultVoiceMessage extends IMageMessage {
    private long id;
    private int messageStatus; //消息发送状态，默认等于0，
    private long createTime;
    private String avatarResources;
    private int messageType;
    private String url;//语音的远程地址
    private String path;//语音的本地地址
    /**
     * Stored exactly as passed to the constructor or to setTime; no unit or range is checked here.
     */
    private long time;
    /**
     * Plain flag; setting it through setPlay does not start or stop anything, including
     * voicePlayer.
     */
    private boolean isPlay;
    /**
     * False after the no-argument constructor; the full constructor takes it from its caller.
     */
    private boolean isRead = false;

    private ArrayList<String> relatedIssuesData;//关联问题
    private boolean isForceDisplayTimestamp;//是否强制显示时间
    private boolean isEvaluation = false;//是否已经评价
    private RelatedIssuesListener relatedIssuesListener;
    private EvaluationListener evaluationListener;
    private VoicePlayer voicePlayer;

    /**
     * Leaves every field at its Java default of 0, null or false.
     */
    public DefaultVoiceMessage() {
    }

    /**
     * Sets the playing and read state directly from the arguments; related issues, listeners,
     * avatar and voicePlayer stay null.
     */
    public DefaultVoiceMessage(long id, int messageStatus, long createTime, int messageType, String url, String path, long time, boolean isPlay, boolean isRead) {
        this.id = id;
        this.messageStatus = messageStatus;
        this.createTime = createTime;
        this.messageType = messageType;
        this.url = url;
        this.path = path;
        this.time = time;
        this.isPlay = isPlay;
        this.isRead = isRead;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    @Override
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    public void setAvatarResources(String avatarResources) {
        this.avatarResources = avatarResources;
    }


    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getMessageStatus() {
        return messageStatus;
    }

    /**
     * Same field as getMessageType.
     */
    @Override
    public int getItemType() {
        return messageType;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getPath() {
        return path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean isForceDisplayTimestamp() {
        return isForceDisplayTimestamp;
    }

    public void setForceDisplayTimestamp(boolean forceDisplayTimestamp) {
        isForceDisplayTimestamp = forceDisplayTimestamp;
    }

    /**
     * Returns the stored list reference, null until setRelatedIssuesData is called.
     */
    public ArrayList<String> getRelatedIssuesData() {
        return relatedIssuesData;
    }

    public void setRelatedIssuesData(ArrayList<String> relatedIssuesData) {
        this.relatedIssuesData = relatedIssuesData;
    }

    public boolean isEvaluation() {
        return isEvaluation;
    }

    /**
     * Only stores the flag; evaluationListener is not called here.
     */
    public void setEvaluation(boolean evaluation) {
        isEvaluation = evaluation;
    }

    public RelatedIssuesListener getRelatedIssuesListener() {
        return relatedIssuesListener;
    }

    public void setRelatedIssuesListener(RelatedIssuesListener relatedIssuesListener) {
        this.relatedIssuesListener = relatedIssuesListener;
    }

    public EvaluationListener getEvaluationListener() {
        return evaluationListener;
    }

    public void setEvaluationListener(EvaluationListener evaluationListener) {
        this.evaluationListener = evaluationListener;
    }

    public VoicePlayer getVoicePlayer() {
        return voicePlayer;
    }

    /**
     * Stores the player reference as given; null is accepted and is what getVoicePlayer then
     * returns.
     */
    public void setVoicePlayer(VoicePlayer voicePlayer) {
        this.voicePlayer = voicePlayer;
    }
}
