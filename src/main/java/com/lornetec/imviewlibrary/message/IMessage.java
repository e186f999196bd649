/*
 * Holds the data shared by every chat message in the list: a numeric id, a status code, a creation
 * time, several string identifiers, an avatar resource string, whether the action was mine, where
 * the message came from, and an update flag. It implements MultiItemEntity but leaves the item
 * type method to concrete subclasses, so a multi-type list adapter can pick a layout for each
 * message. Every field has a plain getter and setter; only the source setter checks its input.
 */
package com.lornetec.imviewlibrary.message;

import android.support.annotation.IntDef;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class IMessage implements MultiItemEntity {
    /**
     * Codes 0 to 3 describe a message being received and codes 4 to 7 one being sent, so a single
     * int covers both directions.
     */
    public static final int RECEIVED_STATUS_READY = 0;
    public static final int RECEIVED_STATUS_DOWNLOAD = 1;
    public static final int RECEIVED_STATUS_SUCCESS = 2;
    public static final int RECEIVED_STATUS_ERROR = 3;
    public static final int SEND_STATUS_READY = 4;
    public static final int SEND_STATUS_UPLOAD = 5;
    public static final int SEND_STATUS_SUCCESS = 6;
    public static final int SEND_STATUS_ERROR = 7;

    /**
     * A source-retention annotation that limits an int to the eight status codes above; it is
     * checked only at compile time.
     */
    @IntDef({RECEIVED_STATUS_READY, RECEIVED_STATUS_DOWNLOAD, RECEIVED_STATUS_SUCCESS, RECEIVED_STATUS_ERROR,
            SEND_STATUS_READY, SEND_STATUS_UPLOAD, SEND_STATUS_SUCCESS, SEND_STATUS_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    @interface MessageStatus {
    }

    public enum Source {
        REMOTE, LOCAL
    }

    private long id;
    /**
     * Holds one of the status codes, but the setter stores any int it is given without checking
     * it.
     */
    private int MessageStatus;
    private long createTime;

    private String oid;
    private String msgId;
    private String ona;
    private String vna;
    private String avatarResources;

    private boolean isOperatorForMe = false;//是否是我执行的操作行为
    /**
     * Defaults to REMOTE, so a message whose source is never set counts as remote.
     */
    private Source source = Source.REMOTE;

    private boolean isUpdateMsg = false;


    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public int getMessageStatus() {
        return MessageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        MessageStatus = messageStatus;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOna() {
        return ona;
    }

    public void setOna(String ona) {
        this.ona = ona;
    }

    public String getVna() {
        return vna;
    }

    public void setVna(String vna) {
        this.vna = vna;
    }

    public boolean isOperatorForMe() {
        return isOperatorForMe;
    }

    public void setOperatorForMe(boolean operatorForMe) {
        isOperatorForMe = operatorForMe;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        // A null source throws IllegalArgumentException and keeps the current value, so getSource
        // cannot return null.
        if (source != null) {
            this.source = source;
        } else {
            throw new IllegalArgumentException("source is empty.");
        }
    }

    public boolean isUpdateMsg() {
        return isUpdateMsg;
    }

    public void setUpdateMsg(boolean updateMsg) {
        isUpdateMsg = updateMsg;
    }
}
