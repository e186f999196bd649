/*
 * Single entry point that hands out lazily created, cached modules for settings, accounts,
 * conversations, operators and messages, each built on a DAO from the shared SQLHelp session. It
 * also provides cross-table helpers that chain lookups. The current user's id from ChatData finds
 * the Account by userAccount, and that account's id finds its Conversation. A message's operatorId
 * finds the Operator and its photo URL. deleteMessageForUser removes an account row, then its
 * conversation, then that conversation's messages.
 */
package com.lornetec.live800lib.live800sdk.db.mudole;

import android.text.TextUtils;

import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.live800sdk.db.bean.Account;
import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.bean.Operator;
import com.lornetec.live800lib.live800sdk.db.bean.Setting;
import com.lornetec.live800lib.live800sdk.db.dao.AccountDao;
import com.lornetec.live800lib.live800sdk.db.dao.ConversationDao;
import com.lornetec.live800lib.live800sdk.db.dao.MessageDao;
import com.lornetec.live800lib.live800sdk.db.dao.OperatorDao;
import com.lornetec.live800lib.live800sdk.db.dao.SettingDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 数据库SQLITE操作类
 */
public class SQLModule {

    private static SQLModule mInstance;
    /**
     * Supplies the DaoSession for every DAO getter below and can be replaced through setSqlHelp.
     */
    private SQLHelp sqlHelp;

    private SQLModule() {
        sqlHelp = SQLHelp.getInstance();
    }

    /**
     * Each DAO getter asks the session again on every call; DaoSession returns the DAOs it created
     * once, so the same object comes back each time.
     */
    private AccountDao getAccountDao() {
        return sqlHelp.getSession().getAccountDao();
    }

    private ConversationDao getConversationDao() {
        return sqlHelp.getSession().getConversationDao();
    }

    private MessageDao getMessageDao() {
        return sqlHelp.getSession().getMessageDao();
    }

    private OperatorDao getOperatorDao() {
        return sqlHelp.getSession().getOperatorDao();
    }

    private SettingDao getSettingDao() {
        return sqlHelp.getSession().getSettingDao();
    }

    public static SQLModule getInstance() {
        if (mInstance == null) {
            synchronized (SQLModule.class) {
                if (mInstance == null) {
                    mInstance = new SQLModule();
                }
            }
        }
        return mInstance;
    }

    /**
     * 操作设置数据库
     */
    private SettingSQLModule settingSQLModule;

    /**
     * 获取数据库
     */
    public SettingSQLModule getSettingSQLModule() {
        // The first call builds and caches the module; later calls return that same instance,
        // which keeps the DAO it was built with even if setSqlHelp replaces the helper later.
        if (settingSQLModule == null) {
            QueryBuilder<Setting> settingQueryBuilder = getSettingDao().queryBuilder();
            settingSQLModule = new SettingSQLModule(getSettingDao(), settingQueryBuilder);
        }
        return settingSQLModule;
    }

    /**
     * 操作账户数据库
     */
    private AccountSQLModule accountSQLModule;

    public AccountSQLModule getAccountSQLModule() {
        if (accountSQLModule == null) {
            QueryBuilder<Account> accountQueryBuilder = getAccountDao().queryBuilder();
            accountSQLModule = new AccountSQLModule(getAccountDao(), accountQueryBuilder);
        }
        return accountSQLModule;
    }

    /**
     * 操作聊天记录数据库
     */
    private ConversationSQLModule conversationSQLModule;

    public ConversationSQLModule getConversationSQLModule() {
        if (conversationSQLModule == null) {
            QueryBuilder<Conversation> conversationQueryBuilder = getConversationDao().queryBuilder();
            conversationSQLModule = new ConversationSQLModule(getConversationDao(), conversationQueryBuilder);
        }
        return conversationSQLModule;
    }

    /**
     * 操作操作员数据库
     */
    private OperatorSQLModule operatorSQLModule;

    public OperatorSQLModule getOperatorSQLModule() {
        if (operatorSQLModule == null) {
            QueryBuilder<Operator> operatorQueryBuilder = getOperatorDao().queryBuilder();
            operatorSQLModule = new OperatorSQLModule(getOperatorDao(), operatorQueryBuilder);
        }
        return operatorSQLModule;
    }


    /**
     * 操作聊天消息数据库
     */
    private MessageSQLModule messageSQLModule;

    public MessageSQLModule getMessageSQLModule() {
        if (messageSQLModule == null) {
            QueryBuilder<Message> messageQueryBuilder = getMessageDao().queryBuilder();
            messageSQLModule = new MessageSQLModule(getMessageDao(), messageQueryBuilder);
        }
        return messageSQLModule;
    }

    public String getOperatorUrlForDB(Message m) {

        // The empty string is returned when the message has no operator id, when the id is -1, or
        // when no operator row exists.
        String operatorUrl = "";

        OperatorSQLModule module = SQLModule.getInstance().getOperatorSQLModule();
        Long operatorId = m.getOperatorId();//getOperatorID
        // -1 is treated the same as null, meaning no operator.
        if (operatorId != null && operatorId != -1) {
            // The Long is unboxed for queryDataById; any other negative id would make that call
            // throw.
            Operator operator = module.queryDataById(operatorId);
            if (operator != null) {//queryOperatorUrl
                operatorUrl = operator.getPhotoRemoteUrl();
            }
        }

        return operatorUrl;
    }


    public Account getAccountForDB(String customerId) {
        // TextUtils.isEmpty rejects both null and "" before the lookup.
        if (TextUtils.isEmpty(customerId)) {
            throw new IllegalArgumentException("userId is empty.");
        }
        return SQLModule.getInstance().getAccountSQLModule().queryDataForUserAccount(customerId);
    }


    public Conversation getConversationForDB() {
        // Chain: the ChatData user id leads to the Account by userAccount, and the account id
        // leads to one Conversation. Returns null when either the account or the conversation is
        // missing; an empty user id throws from getAccountForDB.
        Account account = getAccountForDB(ChatData.getInstance().getUserInfo().getUserId());
        if (account == null) {
            return null;
        }
        ConversationSQLModule conversationSQLModule = SQLModule.getInstance().getConversationSQLModule();
        Conversation conversation = conversationSQLModule.queryDataForAccount(account.getId());

        return conversation;
    }

    /**
     * Returns null both when there is no account and when the account has no conversation.
     */
    public Long getConversationID() {
        Conversation conversation = SQLModule.getInstance().getConversationForDB();
        if (conversation != null) {
            return conversation.getId();
        }
        return null;
    }



    /**
     * Affects only modules created after this call; modules already cached keep their old DAOs.
     */
    public void setSqlHelp(SQLHelp sqlHelp) {
        this.sqlHelp = sqlHelp;
    }


    /**
     * 删除聊天数据
     */
    public void deleteMessageForUser(String customerId) {
        // null or "" throws; an unknown user leads to no deletion at all.
        if (customerId == null || customerId.length() == 0) {
            throw new IllegalArgumentException("userId is null");
        }
        Account accountDB = getAccountSQLModule().queryDataForUserAccount(customerId);
        if (accountDB != null) {
            deleteMessageForUser(accountDB.getId().longValue());
        }
    }

    private void deleteMessageForUser(long accountId) {
        // An account id of 0 is treated as no account and nothing is deleted.
        if (accountId == 0) {
            return;
        }
        SQLModule sqlModule = SQLModule.getInstance();
        AccountSQLModule table = sqlModule.getAccountSQLModule();
        // Deletion order: the account row first, then the conversation found by the same account
        // id, then that conversation's messages.
        table.deleteDataById(Long.valueOf(accountId));

        ConversationSQLModule conversationSQLModule = sqlModule.getConversationSQLModule();
        Conversation conversation = conversationSQLModule.queryDataForAccount(accountId);
        if (conversation != null) {
            // The conversation id is captured before its row is deleted, because the message
            // lookup below needs it.
            Long id = conversation.getId();
            conversationSQLModule.deleteDataById(conversation);
            MessageSQLModule messageModule = sqlModule.getMessageSQLModule();
            List<Message> messages = messageModule.queryDataForConversationId(id);
            if (messages != null && messages.size() > 0) {
                for (int i = 0; i < messages.size(); i++) {
                    // Each message is deleted by its own key, one statement at a time. Only the
                    // single conversation returned by queryDataForAccount has its messages
                    // removed.
                    messageModule.deleteDataById(messages.get(i));
                }
            }
        }

    }
}
