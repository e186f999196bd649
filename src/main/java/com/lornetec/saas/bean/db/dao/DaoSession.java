/*
 * Holds one DAO per entity type for a single session, all sharing the database given to the
 * constructor. Each DAO gets its own copy of the configuration from DaoMaster's map, with an
 * identity scope of the requested type, so separate sessions do not share cached entities. clear
 * empties those caches without touching stored rows.
 */
package com.lornetec.saas.bean.db.dao;

import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.db.CompanyInfo;
import com.lornetec.saas.bean.db.Message;
import com.lornetec.saas.bean.db.Setting;
import com.lornetec.saas.bean.db.VisitorInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig accountDaoConfig;
    private final DaoConfig companyInfoDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig settingDaoConfig;
    private final DaoConfig visitorInfoDaoConfig;

    private final AccountDao accountDao;
    private final CompanyInfoDao companyInfoDao;
    private final MessageDao messageDao;
    private final SettingDao settingDao;
    private final VisitorInfoDao visitorInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that the identity scope set up next belongs to this session
        // alone. The map must hold an entry for every one of the five DAO classes, as DaoMaster's
        // constructor registers them.
        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);

        companyInfoDaoConfig = daoConfigMap.get(CompanyInfoDao.class).clone();
        companyInfoDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        settingDaoConfig = daoConfigMap.get(SettingDao.class).clone();
        settingDaoConfig.initIdentityScope(type);

        visitorInfoDaoConfig = daoConfigMap.get(VisitorInfoDao.class).clone();
        visitorInfoDaoConfig.initIdentityScope(type);

        // Passing this session lets AccountDao attach the session to the entities it loads.
        accountDao = new AccountDao(accountDaoConfig, this);
        companyInfoDao = new CompanyInfoDao(companyInfoDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        settingDao = new SettingDao(settingDaoConfig, this);
        visitorInfoDao = new VisitorInfoDao(visitorInfoDaoConfig, this);

        // Maps each entity class to its DAO so that the session's generic entity methods can find
        // the right one.
        registerDao(Account.class, accountDao);
        registerDao(CompanyInfo.class, companyInfoDao);
        registerDao(Message.class, messageDao);
        registerDao(Setting.class, settingDao);
        registerDao(VisitorInfo.class, visitorInfoDao);
    }
    
    public void clear() {
        // Drops only the cached entities, so later loads read from the database again.
        accountDaoConfig.clearIdentityScope();
        companyInfoDaoConfig.clearIdentityScope();
        messageDaoConfig.clearIdentityScope();
        settingDaoConfig.clearIdentityScope();
        visitorInfoDaoConfig.clearIdentityScope();
    }

    public AccountDao getAccountDao() {
        return accountDao;
    }

    public CompanyInfoDao getCompanyInfoDao() {
        return companyInfoDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public SettingDao getSettingDao() {
        return settingDao;
    }

    public VisitorInfoDao getVisitorInfoDao() {
        return visitorInfoDao;
    }

}
