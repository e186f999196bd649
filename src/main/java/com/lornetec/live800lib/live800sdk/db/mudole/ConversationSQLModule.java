/*
 * Wraps ConversationDao with null and negative checks and an upsert keyed on the pair of accountId
 * and targetId. saveData finds the row matching both values and updates it in place under that
 * row's id, or otherwise inserts a new row with a fresh key. A lookup by account returns at most
 * one conversation. The constructor is package-private, so instances are created within this
 * package, and the QueryBuilder argument is not kept.
 */
package com.lornetec.live800lib.live800sdk.db.mudole;

import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.dao.ConversationDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 聊天内容的MODEL层
 */
public class ConversationSQLModule extends IDB<Conversation> {

    private ConversationDao conversationDao;

    ConversationSQLModule(ConversationDao conversationDao, QueryBuilder<Conversation> builder) {
        this.conversationDao = conversationDao;
    }

    @Override
    public void deleteDataById(Conversation data) {
        if (data == null) {
            throw new RuntimeException("conversation is null");
        }
        conversationDao.deleteByKey(data.getId());
    }

    @Override
    public Conversation queryDataById(long id) {
        if (id < 0) {
            throw new RuntimeException("id less zero");
        }
        return conversationDao.load(id);
    }


    /**
     * Rejects null and negative ids; returns one conversation of the account, or null if it has none.
     */
    public Conversation queryDataForAccount(Long accountId) {
        if (accountId == null || accountId < 0) {
            throw new RuntimeException("id less zero");
        }
        QueryBuilder<Conversation> queryBuilder = conversationDao.queryBuilder();
        queryBuilder.where(ConversationDao.Properties.AccountId.eq(accountId));
        // limit(1) stops unique from throwing when an account has several conversations. There is
        // no ORDER BY, so which of them is returned is not fixed.
        queryBuilder.limit(1);
        return queryBuilder.unique();
    }

    @Override
    public long saveData(Conversation data) {
        if (data == null) {
            throw new RuntimeException("conversation is null");
        }
        Conversation oldConversation = null;
        QueryBuilder<Conversation> queryBuilder = conversationDao.queryBuilder();
        // Both conditions must match. unique throws if two rows share the same accountId and
        // targetId.
        queryBuilder.where(queryBuilder.and(ConversationDao.Properties.AccountId.eq(data.getAccountId())
                ,ConversationDao.Properties.TargetId.eq(data.getTargetId())));
        oldConversation = queryBuilder.unique();
        if(oldConversation != null){
            // The stored id is reused so that update overwrites that row; insert returns the new
            // key.
            data.setId(oldConversation.getId());
            conversationDao.update(data);
            return data.getId();
        }else {
            data.setId(null);
            return conversationDao.insert(data);
        }
    }
}
