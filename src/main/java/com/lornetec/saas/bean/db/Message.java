/*
 * Holds one chat message as a row persisted through greenDAO, with int codes for send and receive
 * status, direction and chat type. The content column stores JSON text that getMessageContent
 * turns into a typed BaseMessageContent subclass, picked by matching contentType to a class's
 * simple name, and caches in a transient field. The active-entity methods delete, refresh, update
 * and getAccount need __setDaoSession to have attached a session first, or they throw
 * DaoException. The linked Account is loaded lazily: getAccount reloads it whenever accountId
 * differs from the key last resolved, and setAccount keeps the object, the id and that key in
 * step.
 */
package com.lornetec.saas.bean.db;

import android.text.TextUtils;

import com.lornetec.saas.bean.db.dao.AccountDao;
import com.lornetec.saas.bean.db.dao.DaoSession;
import com.lornetec.saas.bean.db.dao.MessageDao;
import com.lornetec.saas.bean.message.show.BaseMessageContent;
import com.lornetec.saas.bean.message.show.FileMessage;
import com.lornetec.saas.bean.message.show.ImageMessage;
import com.lornetec.saas.bean.message.show.LinkMessage;
import com.lornetec.saas.bean.message.show.SystemMessage;
import com.lornetec.saas.bean.message.show.TextMessage;
import com.lornetec.saas.bean.message.show.VoiceMessage;
import com.lornetec.saas.util.data_parse.json.GsonParse;

import org.greenrobot.greendao.DaoException;

/**
 * 通信消息对象
 */
public class Message implements DBBean {
    //消息发送状态
    public static final int SEND_STATUS_READY = 4;
    /**
     * Send codes run 4 to 7 and receive codes 0 to 3, so the two sets never share a value.
     */
    public static final int SEND_STATUS_UPLOAD = 5;
    public static final int SEND_STATUS_SUCCESS = 6;
    public static final int SEND_STATUS_ERROR = 7;

    //消息接收状态
    public static final int RECEIVED_STATUS_READY = 0;
    public static final int RECEIVED_STATUS_DOWNLOAD = 1;
    public static final int RECEIVED_STATUS_SUCCESS = 2;
    public static final int RECEIVED_STATUS_ERROR = 3;

    //消息方向
    public static final int DIRECTION_RIGHT = 0;
    public static final int DIRECTION_LEFT = 1;

    //通信对象
    public static final int CHAT_TYPE_VISITOR = 0;
    /**
     * Boxed so the primary key can be null on a row that has not been inserted yet.
     */
    private Long id;
    private Long visitorId;
    private String visitorIdContent;
    /**
     * Cached target of the to-one relation; accountId is the stored key, and this object is only
     * refreshed through getAccount or setAccount.
     */
    private Account account;
    private Long accountId = null;
    /**
     * The -1 defaults here and below mark "not set", since none of the defined codes is negative.
     */
    private int chatType = -1;
    private String joinOperatorId;
    private int direction = -1;
    @Deprecated
    private int sentStatus = -1;
    @Deprecated
    private int receivedStatus = -1;
    /**
     * Not a parameter of the full constructor, so rows built that way keep -1 until
     * setMessageStatus is called.
     */
    private int messageStatus = -1;
    /**
     * Read by both getCreateTime and getTm; the full constructor leaves it at -1.
     */
    private long createTime = -1;
    @Deprecated
    private long sendTime = -1;
    @Deprecated
    private long receivedTime = -1;
    /**
     * Starts empty, so getMessageContent returns null until content is set.
     */
    private String content = "";
    private String contentType = "";
    private int progress = -1;
    private int showState = -1;
    public Message() {
    }
    /**
     * Takes every column except messageStatus, createTime, msgId, oid, ona, vid and vna, which
     * keep their field defaults.
     */
    public Message(Long id, Long visitorId, String visitorIdContent,
            Long accountId, int chatType, String joinOperatorId, int direction,
            int sentStatus, int receivedStatus, long sendTime, long receivedTime,
            String content, String contentType, int progress, int showState) {
        this.id = id;
        this.visitorId = visitorId;
        this.visitorIdContent = visitorIdContent;
        this.accountId = accountId;
        this.chatType = chatType;
        this.joinOperatorId = joinOperatorId;
        this.direction = direction;
        this.sentStatus = sentStatus;
        this.receivedStatus = receivedStatus;
        this.sendTime = sendTime;
        this.receivedTime = receivedTime;
        this.content = content;
        this.contentType = contentType;
        this.progress = progress;
        this.showState = showState;
    }
    /**
     * Parses content at most once per cached result: for contentType "TextMessage" and a JSON
     * content string it calls GsonParse.from(content, TextMessage.class), stores the result and
     * returns it on later calls. setContent and setContentType do not clear this cache, so after a
     * successful parse, changes to either field only show after setMessageContent(null).
     */
    public BaseMessageContent getMessageContent() {
        if (messageContent == null) {
            // Empty content returns null before a parser is built and leaves the cache empty.
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            GsonParse gsonParse = new GsonParse();
            // Matching is on getSimpleName, so stored contentType values must be bare class names
            // such as "ImageMessage"; renaming one of these classes stops older rows from parsing.
            if (TextMessage.class.getSimpleName().equals(contentType)) {
                messageContent = gsonParse.from(content, TextMessage.class);
            } else if (ImageMessage.class.getSimpleName().equals(contentType)) {
                messageContent = gsonParse.from(content, ImageMessage.class);
            } else if (VoiceMessage.class.getSimpleName().equals(contentType)) {
                messageContent = gsonParse.from(content, VoiceMessage.class);
            } else if (SystemMessage.class.getSimpleName().equals(contentType)) {
                messageContent = gsonParse.from(content, SystemMessage.class);
            } else if (FileMessage.class.getSimpleName().equals(contentType)) {
                messageContent = gsonParse.from(content, FileMessage.class);
            } else if (LinkMessage.class.getSimpleName().equals(contentType)) {
                messageContent = gsonParse.from(content, LinkMessage.class);
            } else {
                // An unknown contentType returns null without caching, so each later call checks
                // again.
                return null;
            }
        }
        return messageContent;
    }

    /**
     * Replaces only the cache; content is not rewritten, so the object returned here and the
     * stored JSON can differ.
     */
    public void setMessageContent(BaseMessageContent messageContent) {
        this.messageContent = messageContent;
    }

    /**
     * The transient fields are not columns; they hold the parsed content and session state for
     * this instance only.
     */
    private transient BaseMessageContent messageContent;
    /** Used for active entity operations. */
    private transient MessageDao myDao;
    /**
     * The accountId value that account was last loaded or set for; getAccount compares it with
     * accountId to decide whether to reload.
     */
    private transient Long account__resolvedKey;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(Long visitorId) {
        this.visitorId = visitorId;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getJoinOperatorId() {
        return joinOperatorId;
    }

    public void setJoinOperatorId(String joinOperatorId) {
        this.joinOperatorId = joinOperatorId;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(int sentStatus) {
        this.sentStatus = sentStatus;
    }

    public int getReceivedStatus() {
        return receivedStatus;
    }

    public void setReceivedStatus(int receivedStatus) {
        this.receivedStatus = receivedStatus;
    }
    @Deprecated
    public long getSendTime() {
        return sendTime;
    }
    @Deprecated
    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
    @Deprecated
    public long getReceivedTime() {
        return receivedTime;
    }
    /**
     * Returns createTime, not sendTime or receivedTime.
     */
    @Deprecated
    public long getTm() {
        return createTime;
    }
    @Deprecated
    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getShowState() {
        return showState;
    }

    public void setShowState(int showState) {
        this.showState = showState;
    }

    /**
     * Set only by __setDaoSession; getAccount needs it to reach AccountDao.
     */
    private transient DaoSession daoSession;
    /**
     * These string fields default to "" and are set only through their setters.
     */
    private String msgId = "";


    private String oid = "";

    private String ona = "";

    private String vid = "";

    private String vna = "";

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

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVna() {
        return vna;
    }

    public void setVna(String vna) {
        this.vna = vna;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setAccount( Account accountToLink) {
        // Locks on this, as getAccount does, so account and account__resolvedKey are always
        // written together.
        synchronized (this) {
            this.account = accountToLink;
            // A null account clears accountId, and the resolved key takes the same value so the
            // next getAccount call does not reload.
            accountId = accountToLink == null ? null : accountToLink.getId();
            account__resolvedKey = accountId;
        }
    }

    /**
     * Delete this object from the database.
     */
    public void delete() {
        // Throws until __setDaoSession has attached a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Refresh this object from the database. Currently tracked relations (e.g., to-one, to-many) might be incomplete.
     */
    public void refresh() {
        // Overwrites this instance's columns with the stored row; the same detached check applies.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Apply (save) changes made to this object. Only persists scalar properties, but no relations. Affected relations
     * would not be persisted, thus it's recommended to save those separately in their respective DAOs.
     */
    public void update() {
        // Writes scalar columns only; the cached account object is not saved.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void  __setDaoSession( DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null and delete, refresh and update then
        // throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMessageDao() : null;
    }

    @Override
    public String toString() {
        // Prints the cached account field rather than calling getAccount, so it never touches the
        // database; createTime, messageStatus, msgId and the oid/ona/vid/vna strings are not
        // included.
        return "Message{" +
                "id=" + id +
                ", visitorId=" + visitorId +
                ", accountId=" + accountId +
                ", account=" + account +
                ", chatType=" + chatType +
                ", joinOperatorId='" + joinOperatorId + '\'' +
                ", direction=" + direction +
                ", sentStatus=" + sentStatus +
                ", receivedStatus=" + receivedStatus +
                ", sendTime=" + sendTime +
                ", receivedTime=" + receivedTime +
                ", content='" + content + '\'' +
                ", contentType='" + contentType + '\'' +
                ", progress=" + progress +
                ", showState=" + showState +
                ", messageContent=" + messageContent +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                ", account__resolvedKey=" + account__resolvedKey +
                '}';
    }

    public String getMsgId() {
        return this.msgId;
    }
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getVisitorIdContent() {
        return this.visitorIdContent;
    }

    public void setVisitorIdContent(String visitorIdContent) {
        this.visitorIdContent = visitorIdContent;
    }

/** To-one relationship, resolved on first access. */
public Account getAccount() {
    // With accountId 5 and a resolved key of 3 the keys differ, so Account 5 is loaded and cached
    // along with key 5; a second call with accountId still 5 returns the cached object. The load
    // runs outside the lock and only the two assignments are synchronized.
    Long __key = this.accountId;
    if (account__resolvedKey == null
            || !account__resolvedKey.equals(__key)) {
        final DaoSession daoSession = this.daoSession;
        // The session is needed only when a reload is due; an already resolved account is returned
        // even from a detached entity.
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        AccountDao targetDao = daoSession.getAccountDao();
        Account accountNew = targetDao.load(__key);
        synchronized (this) {
            account = accountNew;
            account__resolvedKey = __key;
        }
    }
    return account;
}

    public int getMessageStatus() {
        return this.messageStatus;
    }

    /**
     * Not part of the full constructor, so callers set it separately.
     */
    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
