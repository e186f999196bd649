/*
 * Abstract base for text messages whose content is a SpannableString. Id, status, creation time,
 * avatar, content and type come from its constructor. Related-issue strings, an evaluated flag, a
 * force-timestamp flag and two callbacks are set afterwards. Because it is abstract, it can only
 * be created through a subclass, which passes these six values up through super. getItemType and
 * getMessageType read the same messageType field.
 */
package com.lornetec.imviewlibrary.message;

import android.text.SpannableString;

import com.lornetec.imviewlibrary.listener.EvaluationListener;
import com.lornetec.imviewlibrary.listener.RelatedIssuesListener;

import java.util.ArrayList;

/**
 * 默认文本消息对象
 */
public abstract class DefaultTextMessage1 extends ITextMessage{
    private long id;
    private int messageStatus; //消息发送状态
    private long createTime;
    private String avatarResources;
    private int messageType;
    private SpannableString messageContent;

    private ArrayList<String> relatedIssuesData;//关联问题
    private boolean isEvaluation = false;//是否已经评价
    private boolean isForceDisplayTimestamp = false;//是否强制显示时间
    private RelatedIssuesListener relatedIssuesListener;
    private EvaluationListener evaluationListener;
    

    /**
     * Unlike the image messages, takes avatarResources here; related issues and both listeners
     * stay null and both flags false until set.
     */
    public DefaultTextMessage1(long id, int messageStatus, long createTime, String avatarResources, SpannableString messageContent,int messageType) {
        this.id = id;
        this.messageStatus = messageStatus;
        this.createTime = createTime;
        this.avatarResources = avatarResources;
        this.messageContent = messageContent;
        this.messageType = messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * Replaces the content reference without copying it, so later span edits made through that
     * same SpannableString show here.
     */
    public void setMessageContent(SpannableString messageContent) {
        this.messageContent = messageContent;
    }

    @Override
    public long getId() {
        return id;
    }


    @Override
    public int getMessageStatus() {
        return messageStatus;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public SpannableString getMessageContent() {
        return messageContent;
    }


    /**
     * Same field as getMessageType, so setMessageType changes the reported item type too.
     */
    @Override
    public int getItemType() {
        return messageType;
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

    public void setAvatarResources(String avatarResources) {
        this.avatarResources = avatarResources;
    }



    public int getMessageType() {
        return messageType;
    }

    /**
     * Returns the stored list reference, null until setRelatedIssuesData; edits made by the caller
     * show up here.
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
     * Only stores the flag; it calls neither onResolved nor onUnresolved on evaluationListener.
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

    public boolean isForceDisplayTimestamp() {
        return isForceDisplayTimestamp;
    }

    public void setForceDisplayTimestamp(boolean forceDisplayTimestamp) {
        isForceDisplayTimestamp = forceDisplayTimestamp;
    }

    /**
     * Null until setEvaluationListener runs.
     */
    public EvaluationListener getEvaluationListener() {
        return evaluationListener;
    }

    public void setEvaluationListener(EvaluationListener evaluationListener) {
        this.evaluationListener = evaluationListener;
    }
}
