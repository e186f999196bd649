/*
 * Mutable data holder for a chat entry that pairs an image, known by url and path, with an extra
 * content string, related-issue strings and an evaluated flag. The constructor fills the core
 * fields and the LoadDisplayListener. The click, related-issues and evaluation callbacks, the
 * avatar and the timestamp flag are attached later through setters. getItemType and getMessageType
 * both read the single messageType field, so setMessageType changes the reported item type too.
 * Nothing is validated or copied: nulls and list references are stored exactly as given.
 */
package com.lornetec.imviewlibrary.message;

import com.lornetec.imviewlibrary.listener.EvaluationListener;
import com.lornetec.imviewlibrary.listener.ImageMessageClickListener;
import com.lornetec.imviewlibrary.listener.LoadDisplayListener;
import com.lornetec.imviewlibrary.listener.RelatedIssuesListener;

import java.util.ArrayList;

public class DefaultImageAndTextMessage1 extends IMageMessage{
    
    private long id;
    private int messageStatus; //消息发送状态，默认等于0，
    private long createTime;
    private String avatarResources;
    private int messageType;
    private String url;//图片的远程地址
    private String path;//图片的本地地址
    private LoadDisplayListener loadDisplayListener;
    private ImageMessageClickListener imageMessageClickListener;
    private String content;//扩展消息类型

    private ArrayList<String> relatedIssuesData;//关联问题
    private boolean isForceDisplayTimestamp = false;//是否强制显示时间
    private boolean isEvaluation = false;//是否已经评价
    private RelatedIssuesListener relatedIssuesListener;
    private EvaluationListener evaluationListener;

    /**
     * Leaves avatarResources, relatedIssuesData and the other three listeners null and both flags
     * false until their setters run; the LoadDisplayListener is the only callback taken here.
     */
    public DefaultImageAndTextMessage1(long id, int messageStatus, long createTime, int messageType, String url, String path,String content,LoadDisplayListener loadDisplayListener) {
        this.id = id;
        this.messageStatus = messageStatus;
        this.createTime = createTime;
        this.messageType = messageType;
        this.url = url;
        this.path = path;
        this.content = content;
        this.loadDisplayListener = loadDisplayListener;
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

    @Override
    public long getCreateTime() {
        return createTime;
    }

    /**
     * Returns the same field as getMessageType, so the two never differ.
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

    public LoadDisplayListener getLoadDisplayListener() {
        return loadDisplayListener;
    }

    public ImageMessageClickListener getImageMessageClickListener() {
        return imageMessageClickListener;
    }

    /**
     * The constructor takes no click callback, so getImageMessageClickListener returns null until
     * this is called.
     */
    public void setImageMessageClickListener(ImageMessageClickListener imageMessageClickListener) {
        this.imageMessageClickListener = imageMessageClickListener;
    }

    public boolean isForceDisplayTimestamp() {
        return isForceDisplayTimestamp;
    }

    public void setForceDisplayTimestamp(boolean forceDisplayTimestamp) {
        isForceDisplayTimestamp = forceDisplayTimestamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLoadDisplayListener(LoadDisplayListener loadDisplayListener) {
        this.loadDisplayListener = loadDisplayListener;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this message's data; null
     * until setRelatedIssuesData is called.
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
     * Only flips the flag; it does not call evaluationListener, so any onResolved or onUnresolved
     * call must come from the caller.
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

    /**
     * Null until setEvaluationListener runs, so callers must check it before invoking a callback.
     */
    public EvaluationListener getEvaluationListener() {
        return evaluationListener;
    }

    public void setEvaluationListener(EvaluationListener evaluationListener) {
        this.evaluationListener = evaluationListener;
    }
}
