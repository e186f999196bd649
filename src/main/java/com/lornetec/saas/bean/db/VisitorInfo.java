/*
 * Holds one visitor's profile and chat state for the logged-in account. The persisted columns pass
 * through the 46-argument constructor in one fixed order, and through plain getters and setters.
 * cid, uid, the last message text and the chat-screen flags live only in the object. The details
 * screens read the region, browser, page and time values, and MessageFactory reads the ids, the
 * name and the IM type when it builds and renders messages. The two IM accounts can each be
 * reached under two accessor spellings that share one field.
 */
package com.lornetec.saas.bean.db;

import com.lornetec.saas.bean.db.dao.DaoSession;
import com.lornetec.saas.bean.db.dao.VisitorInfoDao;

/**
 * greenDAO entity for a visitor, one row per visitor seen by the logged-in account (table
 * "VISITOR_INFO", columns as in VisitorInfoDao). The flags below the columns are kept in memory
 * only.
 */
public class VisitorInfo {
    /**
     * Boxed row key, so it can be null. MessageFactory copies it into a message's visitorId, while
     * the string visitorId below goes into the message's vid and visitorIdContent.
     */
    private Long id;
    private long unreadNum;
    /**
     * The visitor's string id. The details screens look the visitor up by the id in the "visitor"
     * intent extra, and outgoing messages use it as the display name when visitorName is empty.
     */
    private String visitorId;
    private int visitorStatus = -1; // -1 until a message tells the state (803 then shows browsing)
    private int visitorType;
    /**
     * IM type. When it is null or empty, MessageFactory sends a text that is one whole http(s)
     * address as a LinkMessage; when it is set, the same text goes out as plain text. Its value,
     * or "" for a null visitor, is also passed to EmojiManager when a text bubble is rendered.
     */
    private String imtp;
    private boolean surferOnline;
    /**
     * May be null or empty. The visitor details then show the anonymous-visitor string, and an
     * outgoing message's vna falls back to visitorId.
     */
    private String visitorName;
    private String imName;
    private String ip;
    /**
     * Shown as a plain number on the details screen, so 0 appears as "0" and not as "none".
     */
    private int visitCount;
    private String cookieId;
    private String language;
    /**
     * Country, province and city are joined with single spaces into one region line, and empty
     * parts are skipped.
     */
    private String country;
    private String province;
    private String city;
    /**
     * Matched against ChatData's operator map on the chat details screen. An id with no known
     * operator, or with an operator whose name is empty, is shown as the id itself.
     */
    private String operatorId;
    private long enterDatetime;
    private long callDatetime;
    private long answerDatetime;
    private long endDatetime;
    private int joinChattingType;
    /**
     * Shown as a number on the chat details screen, so 0 shows as "0".
     */
    private int transferringCount;
    private String msgId;
    private boolean hasPushedEvaluated;
    private String os;
    private String browserName;
    private String browserVersion;
    private String screenResolution;
    /**
     * Picks the phone or the computer label on the details screen. Its accessors are getIsPhone
     * and setIsPhone.
     */
    private boolean isPhone;
    /**
     * The chat details screen shows url and title as the visitor's current page; an empty value
     * shows as "none".
     */
    private String url;
    private String title;
    private String sourceAddress;
    private String key;
    private String searchEngines;
    private String tag;
    /**
     * The chat details screen formats requestTime and beginTime only when they are above 0; 0 or a
     * negative value shows as "none".
     */
    private long requestTime;
    private long waitTime;
    private long beginTime;
    /**
     * Shown as the first question on the chat details screen.
     */
    private String question;
    private int beginChatType;
    private long browseTime;
    private int offlineType;
    /**
     * Reachable through both getImAccount and getIMAccount, which share this one field; the same
     * holds for imOperatorAccount below.
     */
    private String imAccount;
    private String imOperatorAccount;
    /**
     * Boxed like id, so it can be null. It is the constructor's last argument.
     */
    private Long accountId;

    /** Customer id and user id sent by the server (838, 844), not stored. */
    private String cid;
    /**
     * Like cid, it is not a constructor argument, so a visitor rebuilt through the full
     * constructor has no uid until setUid is called.
     */
    private String uid;
    /**
     * This field and the six flags below are not constructor arguments either: a visitor built
     * from its columns starts with a null last message and every flag false.
     */
    private String lastMessageContent;
    private boolean chatWithMe;
    private boolean autoOpenChatActivity;
    private boolean openChatActivity;
    private boolean getTempMessage;
    private boolean getHistoricalMessage;
    private boolean showTempMessage;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient VisitorInfoDao myDao;

    /**
     * Leaves visitorStatus at -1 and every other field at its Java default (null, 0 or false).
     */
    public VisitorInfo() {
    }

    /**
     * Takes every persisted column in declaration order, 46 in all. visitorStatus takes the passed
     * value here, so the -1 default applies only to the no-argument constructor. Swapping two
     * arguments of the same type would still compile but would put values into the wrong columns.
     */
    public VisitorInfo(Long id,
            long unreadNum,
            String visitorId,
            int visitorStatus,
            int visitorType,
            String imtp,
            boolean surferOnline,
            String visitorName,
            String imName,
            String ip,
            int visitCount,
            String cookieId,
            String language,
            String country,
            String province,
            String city,
            String operatorId,
            long enterDatetime,
            long callDatetime,
            long answerDatetime,
            long endDatetime,
            int joinChattingType,
            int transferringCount,
            String msgId,
            boolean hasPushedEvaluated,
            String os,
            String browserName,
            String browserVersion,
            String screenResolution,
            boolean isPhone,
            String url,
            String title,
            String sourceAddress,
            String key,
            String searchEngines,
            String tag,
            long requestTime,
            long waitTime,
            long beginTime,
            String question,
            int beginChatType,
            long browseTime,
            int offlineType,
            String imAccount,
            String imOperatorAccount,
            Long accountId) {
        this.id = id;
        this.unreadNum = unreadNum;
        this.visitorId = visitorId;
        this.visitorStatus = visitorStatus;
        this.visitorType = visitorType;
        this.imtp = imtp;
        this.surferOnline = surferOnline;
        this.visitorName = visitorName;
        this.imName = imName;
        this.ip = ip;
        this.visitCount = visitCount;
        this.cookieId = cookieId;
        this.language = language;
        this.country = country;
        this.province = province;
        this.city = city;
        this.operatorId = operatorId;
        this.enterDatetime = enterDatetime;
        this.callDatetime = callDatetime;
        this.answerDatetime = answerDatetime;
        this.endDatetime = endDatetime;
        this.joinChattingType = joinChattingType;
        this.transferringCount = transferringCount;
        this.msgId = msgId;
        this.hasPushedEvaluated = hasPushedEvaluated;
        this.os = os;
        this.browserName = browserName;
        this.browserVersion = browserVersion;
        this.screenResolution = screenResolution;
        this.isPhone = isPhone;
        this.url = url;
        this.title = title;
        this.sourceAddress = sourceAddress;
        this.key = key;
        this.searchEngines = searchEngines;
        this.tag = tag;
        this.requestTime = requestTime;
        this.waitTime = waitTime;
        this.beginTime = beginTime;
        this.question = question;
        this.beginChatType = beginChatType;
        this.browseTime = browseTime;
        this.offlineType = offlineType;
        this.imAccount = imAccount;
        this.imOperatorAccount = imOperatorAccount;
        this.accountId = accountId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(long unreadNum) {
        this.unreadNum = unreadNum;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public int getVisitorStatus() {
        return visitorStatus;
    }

    public void setVisitorStatus(int visitorStatus) {
        this.visitorStatus = visitorStatus;
    }

    public int getVisitorType() {
        return visitorType;
    }

    public void setVisitorType(int visitorType) {
        this.visitorType = visitorType;
    }

    public String getImtp() {
        return imtp;
    }

    public void setImtp(String imtp) {
        this.imtp = imtp;
    }

    public boolean getSurferOnline() {
        return surferOnline;
    }

    public void setSurferOnline(boolean surferOnline) {
        this.surferOnline = surferOnline;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public String getImName() {
        return imName;
    }

    public void setImName(String imName) {
        this.imName = imName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public String getCookieId() {
        return cookieId;
    }

    public void setCookieId(String cookieId) {
        this.cookieId = cookieId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * When this is empty, the chat details screen gets null for the operator name, which shows as
     * "none".
     */
    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public long getEnterDatetime() {
        return enterDatetime;
    }

    public void setEnterDatetime(long enterDatetime) {
        this.enterDatetime = enterDatetime;
    }

    public long getCallDatetime() {
        return callDatetime;
    }

    public void setCallDatetime(long callDatetime) {
        this.callDatetime = callDatetime;
    }

    public long getAnswerDatetime() {
        return answerDatetime;
    }

    public void setAnswerDatetime(long answerDatetime) {
        this.answerDatetime = answerDatetime;
    }

    public long getEndDatetime() {
        return endDatetime;
    }

    public void setEndDatetime(long endDatetime) {
        this.endDatetime = endDatetime;
    }

    public int getJoinChattingType() {
        return joinChattingType;
    }

    public void setJoinChattingType(int joinChattingType) {
        this.joinChattingType = joinChattingType;
    }

    public int getTransferringCount() {
        return transferringCount;
    }

    public void setTransferringCount(int transferringCount) {
        this.transferringCount = transferringCount;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public boolean getHasPushedEvaluated() {
        return hasPushedEvaluated;
    }

    public void setHasPushedEvaluated(boolean hasPushedEvaluated) {
        this.hasPushedEvaluated = hasPushedEvaluated;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getBrowserName() {
        return browserName;
    }

    public void setBrowserName(String browserName) {
        this.browserName = browserName;
    }

    public String getBrowserVersion() {
        return browserVersion;
    }

    public void setBrowserVersion(String browserVersion) {
        this.browserVersion = browserVersion;
    }

    public String getScreenResolution() {
        return screenResolution;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    /**
     * The details screen reads this to choose between the phone and the computer label.
     */
    public boolean getIsPhone() {
        return isPhone;
    }

    public void setIsPhone(boolean isPhone) {
        this.isPhone = isPhone;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSearchEngines() {
        return searchEngines;
    }

    public void setSearchEngines(String searchEngines) {
        this.searchEngines = searchEngines;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getBeginChatType() {
        return beginChatType;
    }

    public void setBeginChatType(int beginChatType) {
        this.beginChatType = beginChatType;
    }

    public long getBrowseTime() {
        return browseTime;
    }

    public void setBrowseTime(long browseTime) {
        this.browseTime = browseTime;
    }

    public int getOfflineType() {
        return offlineType;
    }

    public void setOfflineType(int offlineType) {
        this.offlineType = offlineType;
    }

    public String getImAccount() {
        return imAccount;
    }

    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    public String getImOperatorAccount() {
        return imOperatorAccount;
    }

    public void setImOperatorAccount(String imOperatorAccount) {
        this.imOperatorAccount = imOperatorAccount;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    /** The IM account under the spelling ConnectionManager and MessageSender use. */
    public String getIMAccount() {
        return imAccount;
    }

    /**
     * Writes the same field as setImAccount, so a value set under either spelling is returned by
     * both getters.
     */
    public void setIMAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    /**
     * Returns the same field as getImOperatorAccount.
     */
    public String getIMOperatorAccount() {
        return imOperatorAccount;
    }

    /**
     * Writes the same field as setImOperatorAccount, so a value set under either spelling is
     * returned by both getters.
     */
    public void setIMOperatorAccount(String imOperatorAccount) {
        this.imOperatorAccount = imOperatorAccount;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setLastMessageContent(String lastMessageContent) {
        this.lastMessageContent = lastMessageContent;
    }

    public boolean isChatWithMe() {
        return chatWithMe;
    }

    public void setChatWithMe(boolean chatWithMe) {
        this.chatWithMe = chatWithMe;
    }

    public String getLastMessageContent() {
        return lastMessageContent;
    }

    public boolean isAutoOpenChatActivity() {
        return autoOpenChatActivity;
    }

    public void setAutoOpenChatActivity(boolean autoOpenChatActivity) {
        this.autoOpenChatActivity = autoOpenChatActivity;
    }

    public void setOpenChatActivity(boolean openChatActivity) {
        this.openChatActivity = openChatActivity;
    }

    public boolean isGetTempMessage() {
        return getTempMessage;
    }

    public void setGetTempMessage(boolean getTempMessage) {
        this.getTempMessage = getTempMessage;
    }

    public boolean isGetHistoricalMessage() {
        return getHistoricalMessage;
    }

    public void setGetHistoricalMessage(boolean getHistoricalMessage) {
        this.getHistoricalMessage = getHistoricalMessage;
    }

    public boolean isShowTempMessage() {
        return showTempMessage;
    }

    public void setShowTempMessage(boolean showTempMessage) {
        this.showTempMessage = showTempMessage;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Keeps the session for resolving relations, and caches its VisitorInfoDao in myDao.
        this.daoSession = daoSession;
        // A null session leaves myDao null too, instead of calling into the absent session.
        myDao = daoSession != null ? daoSession.getVisitorInfoDao() : null;
    }
}
