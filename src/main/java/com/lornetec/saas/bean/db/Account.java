/*
 * A persisted account record kept as a greenDAO entity. It holds login identity, operator details,
 * several flags, and version strings with payloads for a company FAQ, a private FAQ and commonly
 * used links. It links to one CompanyInfo row through companyInfoId, loading that row lazily from
 * the attached DaoSession and caching it against the key it was loaded with. delete, refresh,
 * update and an unresolved getCompanyInfo work only after __setDaoSession has attached a session;
 * otherwise they throw DaoException.
 */
package com.lornetec.saas.bean.db;

import com.lornetec.saas.bean.db.dao.AccountDao;
import com.lornetec.saas.bean.db.dao.CompanyInfoDao;
import com.lornetec.saas.bean.db.dao.DaoSession;

import org.greenrobot.greendao.DaoException;

public class Account implements DBBean {
    /**
     * Boxed Long so it can be null, as it is in an instance from the no-argument constructor.
     */
    private Long id;
    /**
     * 公司表ID，企业ID
     */
    private Long companyInfoId;
    /**
     * Defaults differ by field: some strings start as "" or "-1", while cpid, accountNumber and
     * the three payload strings start null.
     */
    private String companyId = "";
    private String cpid;
    /**
     * 绑定的账号
     */
    private String accountNumber;
    /**
     * 操作员ID
     */
    private String operatorId = "";
    /**
     * Holds the text "-1", not a number, until setOid runs.
     */
    private String oid = "-1";
    /**
     * 操作员登录名
     */
    private String operatorLoginName = "";
    private String password = "";
    /**
     * 是否是管理者
     */
    private boolean isManager = false;
    private boolean isAuto = false;

    /**
     * Starts at -1 and is stored and returned exactly as set, with no range check.
     */
    private int selectedLoginStatus = -1;
    /**
     * 是否是佣工Faq
     */
    private boolean isPrivateFaq = false;

    /**
     * The version strings here start at "-1", while CompanyInfo tracks its versions as long
     * values; nothing in this class converts between the two.
     */
    private String companyFaqVer = "-1";

    private String privateFaqVer = "-1";

    private String commonlyUsedLinkVer = "-1";

    private String companyFaq;

    private String privateFaq;

    private String commonlyUsedLink;

    /**
     * Cached target of the to-one link; it is valid only while companyInfo__resolvedKey equals
     * companyInfoId.
     */
    private CompanyInfo companyInfo;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AccountDao myDao;

    /**
     * The key the cached companyInfo was loaded or set for; null means nothing has been resolved
     * yet.
     */
    private transient Long companyInfo__resolvedKey;

    public Account() {
    }

    /**
     * Leaves cpid, oid and isPrivateFaq at their field defaults (null, "-1", false). The parameter
     * order puts each payload before its version string.
     */
    public Account(Long id, Long companyInfoId, String companyId, String accountNumber, String operatorId,
            String operatorLoginName, String password, boolean isManager, boolean isAuto,
            int selectedLoginStatus, String companyFaq, String companyFaqVer, String privateFaq,
            String privateFaqVer, String commonlyUsedLink, String commonlyUsedLinkVer) {
        this.id = id;
        this.companyInfoId = companyInfoId;
        this.companyId = companyId;
        this.accountNumber = accountNumber;
        this.operatorId = operatorId;
        this.operatorLoginName = operatorLoginName;
        this.password = password;
        this.isManager = isManager;
        this.isAuto = isAuto;
        this.selectedLoginStatus = selectedLoginStatus;
        this.companyFaq = companyFaq;
        this.companyFaqVer = companyFaqVer;
        this.privateFaq = privateFaq;
        this.privateFaqVer = privateFaqVer;
        this.commonlyUsedLink = commonlyUsedLink;
        this.commonlyUsedLinkVer = commonlyUsedLinkVer;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCompanyInfoId() {
        return companyInfoId;
    }

    public void setCompanyInfoId(Long companyInfoId) {
        this.companyInfoId = companyInfoId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorLoginName() {
        return operatorLoginName;
    }

    public void setOperatorLoginName(String operatorLoginName) {
        this.operatorLoginName = operatorLoginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean getIsManager() {
        return isManager;
    }

    public void setIsManager(boolean isManager) {
        this.isManager = isManager;
    }

    public int getSelectedLoginStatus() {
        return selectedLoginStatus;
    }

    public void setSelectedLoginStatus(int selectedLoginStatus) {
        this.selectedLoginStatus = selectedLoginStatus;
    }

    public boolean isPrivateFaq() {
        return isPrivateFaq;
    }

    /**
     * setPrivateFaq is overloaded: this boolean form sets the flag, and the String form further
     * down sets the privateFaq payload.
     */
    public void setPrivateFaq(boolean privateFaq) {
        isPrivateFaq = privateFaq;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public CompanyInfo getCompanyInfo() {
        Long __key = this.companyInfoId;
        // Reloads when nothing has been resolved yet or when companyInfoId has changed since. For
        // example, if row 5 is cached and setCompanyInfoId(7L) is called, the next call loads row
        // 7. A null companyInfoId keeps the cache key null, so every call goes back to the DAO.
        if (companyInfo__resolvedKey == null
                || !companyInfo__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException(
                        "Entity is detached from DAO context");
            }
            CompanyInfoDao targetDao = daoSession.getCompanyInfoDao();
            // The DAO load runs outside the lock. Only the two assignments are synchronized, so
            // the cached object and its key always change together.
            CompanyInfo companyInfoNew = targetDao.load(__key);
            synchronized (this) {
                companyInfo = companyInfoNew;
                companyInfo__resolvedKey = __key;
            }
        }
        return companyInfo;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setCompanyInfo(CompanyInfo companyInfo) {
        synchronized (this) {
            this.companyInfo = companyInfo;
            // Keeps the foreign key in step with the object. Passing null clears companyInfoId and
            // the cache key. Passing an object takes its id, so getCompanyInfo returns that object
            // without a load. If that object's id is null, the key becomes null and the next get
            // loads again.
            companyInfoId = companyInfo == null ? null : companyInfo.getId();
            companyInfo__resolvedKey = companyInfoId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an instance that was built by a constructor and
        // never attached throws here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites this object's fields with the values of the stored row that has the same id.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches both the session and the DAO. After that, delete, refresh, update
        // and an unresolved getCompanyInfo all throw.
        myDao = daoSession != null ? daoSession.getAccountDao() : null;
    }

    public boolean getIsAuto() {
        return this.isAuto;
    }

    public void setIsAuto(boolean isAuto) {
        this.isAuto = isAuto;
    }

    public String getCompanyFaq() {
        return this.companyFaq;
    }

    public void setCompanyFaq(String companyFaq) {
        this.companyFaq = companyFaq;
    }

    public String getCompanyFaqVer() {
        return this.companyFaqVer;
    }

    public void setCompanyFaqVer(String companyFaqVer) {
        this.companyFaqVer = companyFaqVer;
    }

    public String getPrivateFaq() {
        return this.privateFaq;
    }

    public void setPrivateFaq(String privateFaq) {
        this.privateFaq = privateFaq;
    }

    public String getPrivateFaqVer() {
        return this.privateFaqVer;
    }

    public void setPrivateFaqVer(String privateFaqVer) {
        this.privateFaqVer = privateFaqVer;
    }

    public String getCommonlyUsedLink() {
        return this.commonlyUsedLink;
    }

    public void setCommonlyUsedLink(String commonlyUsedLink) {
        this.commonlyUsedLink = commonlyUsedLink;
    }

    public String getCommonlyUsedLinkVer() {
        return this.commonlyUsedLinkVer;
    }

    public void setCommonlyUsedLinkVer(String commonlyUsedLinkVer) {
        this.commonlyUsedLinkVer = commonlyUsedLinkVer;
    }

    @Override
    public String toString() {
        // Prints the cached companyInfo field directly, so this never triggers a load. isAuto
        // appears under the label isFaqActivityOpen. cpid, oid and the three payload strings are
        // not included.
        return "Account{" +
                "id=" + id +
                ", companyInfoId=" + companyInfoId +
                ", companyInfo=" + companyInfo +
                ", companyId='" + companyId + '\'' +
                ", accountNumber='" + accountNumber + '\'' +
                ", operatorId='" + operatorId + '\'' +
                ", operatorLoginName='" + operatorLoginName + '\'' +
                ", password='" + password + '\'' +
                ", isManager=" + isManager +
                ", isFaqActivityOpen=" + isAuto +
                ", selectedLoginStatus=" + selectedLoginStatus +
                ", isPrivateFaq=" + isPrivateFaq +
                ", companyFaqVer='" + companyFaqVer + '\'' +
                ", privateFaqVer='" + privateFaqVer + '\'' +
                ", commonlyUsedLinkVer='" + commonlyUsedLinkVer + '\'' +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                ", companyInfo__resolvedKey=" + companyInfo__resolvedKey +
                '}';
    }


    public String getCpid() {
        return cpid;
    }


    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }
}
