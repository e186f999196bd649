package com.lornetec.live800lib.live800sdk.db.bean;

import com.lornetec.live800lib.live800sdk.db.dao.DaoSession;

/**
 * Settings of the store, one row, tied to the account of the last connect.
 */
public class Setting {

    private Long id;
    private Long db_version;
    private String anonymousVisitorId;
    private Long accountId;

    /** To-one relation to the account, filled by SettingDao's deep loads. */
    private Account account;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Setting() {
    }

    public Setting(Long id, Long db_version, String anonymousVisitorId, Long accountId) {
        this.id = id;
        this.db_version = db_version;
        this.anonymousVisitorId = anonymousVisitorId;
        this.accountId = accountId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDb_version() {
        return db_version;
    }

    public void setDb_version(Long db_version) {
        this.db_version = db_version;
    }

    public String getAnonymousVisitorId() {
        return anonymousVisitorId;
    }

    public void setAnonymousVisitorId(String anonymousVisitorId) {
        this.anonymousVisitorId = anonymousVisitorId;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    /** Sets the account and keeps accountId in step with it. */
    public void setAccount(Account account) {
        synchronized (this) {
            this.account = account;
            accountId = account == null ? null : account.getId();
        }
    }

}
