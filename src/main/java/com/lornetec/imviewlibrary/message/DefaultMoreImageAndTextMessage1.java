/*
 * Mutable holder for an image message that carries, besides url, path and a content string, a list
 * of ImageAndTextBean entries, related-issue strings and an evaluated flag. The constructor fills
 * the core fields, the bean list and the LoadDisplayListener. Click, related-issues and evaluation
 * callbacks, the avatar and the timestamp flag come later through setters. getItemType and
 * getMessageType share one messageType field. Lists are stored and returned by reference, so
 * callers that edit them change this message's data.
 */
package com.lornetec.imviewlibrary.message;

import com.lornetec.imviewlibrary.data.ImageAndTextBean;
import com.lornetec.imviewlibrary.listener.EvaluationListener;
import com.lornetec.imviewlibrary.listener.ImageMessageClickListener;
import com.lornetec.imviewlibrary.listener.LoadDisplayListener;
import com.lornetec.imviewlibrary.listener.RelatedIssuesListener;

import java.util.ArrayList;

public class DefaultMoreImageAndTextMessage1 extends IMageMessage {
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
     * Held by reference; null unless given to the constructor or to setImageAndTextData.
     */
    private ArrayList<ImageAndTextBean> imageAndTextData;


    /**
     * imageAndTextData is kept as the same list object passed in; a null list is accepted and
     * later returned as null by getImageAndTextData.
     */
    public DefaultMoreImageAndTextMessage1(long id, int messageStatus, long createTime, int messageType, String url, String path,String content,ArrayList<ImageAndTextBean> imageAndTextData,LoadDisplayListener loadDisplayListener) {
        this.id = id;
        this.messageStatus = messageStatus;
        this.createTime = createTime;
        this.messageType = messageType;
        this.url = url;
        this.path = path;
        this.content = content;
        this.imageAndTextData = imageAndTextData;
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
     * Same value as getMessageType, since both read messageType.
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

    /**
     * Null until setImageMessageClickListener is called; the constructor takes no click callback.
     */
    public ImageMessageClickListener getImageMessageClickListener() {
        return imageMessageClickListener;
    }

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

    /**
     * Replaces the listener passed to the constructor; getLoadDisplayListener then returns this
     * one.
     */
    public void setLoadDisplayListener(LoadDisplayListener loadDisplayListener) {
        this.loadDisplayListener = loadDisplayListener;
    }

    @Override
    public void setMsgId(String msgId) {

    }

    @Override
    public String getMsgId() {
        return null;
    }

    /**
     * Returns the stored list itself, null until setRelatedIssuesData is called.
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
     * Only stores the flag; evaluationListener is not notified here, so the caller must fire any
     * callback.
     */
    public void setEvaluation(boolean evaluation) {
        isEvaluation = evaluation;
    }

    /**
     * Null until setRelatedIssuesListener runs; the constructor does not take one.
     */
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

    public ArrayList<ImageAndTextBean> getImageAndTextData() {
        return imageAndTextData;
    }

    /**
     * Swaps the whole list reference; the previous list is neither changed nor cleared.
     */
    public void setImageAndTextData(ArrayList<ImageAndTextBean> imageAndTextData) {
        this.imageAndTextData = imageAndTextData;
    }
}
