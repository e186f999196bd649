/*
 * Gives one unit of work its own set of the five DAOs, all sharing the database passed in. The
 * constructor copies each DAO's configuration from the map built by DaoMaster, sets the identity
 * scope on the copy, creates the DAO with this session, and registers it under its entity class so
 * greenDAO's generic session methods can find it. The getters only return those DAOs.
 */
package com.lornetec.live800lib.live800sdk.db.dao;

import com.lornetec.live800lib.live800sdk.db.bean.Account;
import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.bean.Operator;
import com.lornetec.live800lib.live800sdk.db.bean.Setting;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final AccountDao accountDao;
    private final ConversationDao conversationDao;
    private final MessageDao messageDao;
    private final OperatorDao operatorDao;
    private final SettingDao settingDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The class must have been registered by DaoMaster, as all five are, or get returns null
        // here. The clone keeps initIdentityScope from changing the configuration in the master's
        // map, which later sessions also copy.
        DaoConfig accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);
        DaoConfig conversationDaoConfig = daoConfigMap.get(ConversationDao.class).clone();
        conversationDaoConfig.initIdentityScope(type);
        DaoConfig messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);
        DaoConfig operatorDaoConfig = daoConfigMap.get(OperatorDao.class).clone();
        operatorDaoConfig.initIdentityScope(type);
        DaoConfig settingDaoConfig = daoConfigMap.get(SettingDao.class).clone();
        settingDaoConfig.initIdentityScope(type);

        accountDao = new AccountDao(accountDaoConfig, this);
        conversationDao = new ConversationDao(conversationDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        operatorDao = new OperatorDao(operatorDaoConfig, this);
        settingDao = new SettingDao(settingDaoConfig, this);

        // Keyed by entity class, so a session call such as insert with an Operator reaches
        // operatorDao.
        registerDao(Account.class, accountDao);
        registerDao(Conversation.class, conversationDao);
        registerDao(Message.class, messageDao);
        registerDao(Operator.class, operatorDao);
        registerDao(Setting.class, settingDao);
    }

    public AccountDao getAccountDao() {
        return accountDao;
    }

    public ConversationDao getConversationDao() {
        return conversationDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public OperatorDao getOperatorDao() {
        return operatorDao;
    }

    public SettingDao getSettingDao() {
        return settingDao;
    }

}
