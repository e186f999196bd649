/*
 * Wraps MessageDao to delete and load messages by key, list a conversation's messages, page
 * backwards through them, and save by id. Unlike the other modules, saveData decides between
 * insert and update from the message's own id rather than from a natural key. A null id inserts;
 * an id that matches an existing row updates that row; an id with no row is cleared and inserted
 * under a new key. Paging queries newest-first and then reverses the list, so each page comes back
 * oldest-first.
 */
package com.lornetec.live800lib.live800sdk.db.mudole;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.dao.MessageDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Message的MODEL层
 */
public class MessageSQLModule extends IDB<Message> {

    private MessageDao messageDao;

    public MessageSQLModule(MessageDao messageDao, QueryBuilder<Message> builder) {
        this.messageDao = messageDao;
    }

    @Override
    public void deleteDataById(Message data) {
        if (data == null) {
            throw new RuntimeException("message is null");
        }
        messageDao.deleteByKey(data.getId());
    }

    public void deleteDataById(Long id) {
        // Zero is accepted; only null and negative ids are rejected.
        if (id == null || id < 0) {
            throw new RuntimeException("id<0||id==null");
        }
        messageDao.deleteByKey(id);
    }

    /**
     * Returns up to count messages of the conversation whose id is below lastId, oldest first; a
     * negative lastId starts from the newest message. Example: with ids 1 to 50, lastId 30 and
     * count 20, the query takes 29 down to 10 and returns them as 10 to 29; the caller then passes
     * 10 as lastId for the next page. A count below 1 throws.
     */
    public List<Message> query20MessagesById(int lastId, Long conversationId, int count) {
        if (count < 1) {
            throw new RuntimeException("pageCount < 1");
        }
        if (conversationId == null || conversationId < 0) {
            throw new RuntimeException("conversationId is null");
        }
        QueryBuilder<Message> queryBuilder = messageDao.queryBuilder();
        if (lastId < 0) {
            queryBuilder.where(MessageDao.Properties.ConversationId.eq(conversationId));
        } else {
            queryBuilder.where(MessageDao.Properties.ConversationId.eq(conversationId),
                    MessageDao.Properties.Id.lt(lastId));
        }
        // Sorting descending before the limit selects the newest count rows; the reverse below
        // restores chronological order.
        List<Message> messages = queryBuilder.orderDesc(MessageDao.Properties.Id).limit(count).list();
        if (messages == null) {
            return new ArrayList<>();
        }
        Collections.reverse(messages);
        return messages;
    }

    @Override
    public Message queryDataById(long id) {
        if (id < 0) {
            throw new RuntimeException("id<0");
        }
        return messageDao.load(id);
    }


    public List<Message> queryDataForConversationId(Long conversationId) {
        if (conversationId == null || conversationId < 0) {
            throw new RuntimeException("conversationId is null");
        }

        QueryBuilder<Message> queryBuilder = messageDao.queryBuilder();
        queryBuilder.where(MessageDao.Properties.ConversationId.eq(conversationId));
        return queryBuilder.list();
    }

    @Override
    public long saveData(Message data) {
        if (data == null) {
            throw new RuntimeException("message is null");
        } else {
            Long messageId = data.getId();
            Message oldMessage;
            if (messageId == null) {
                return messageDao.insert(data);
            } else if (messageId < 0) {
                throw new RuntimeException("message id less zero");
            } else {
                QueryBuilder<Message> queryBuilder = messageDao.queryBuilder();
                queryBuilder.where(MessageDao.Properties.Id.eq(messageId));
                // Checks that the row exists, so update only runs against an id that is actually
                // stored.
                oldMessage = queryBuilder.unique();
                if (oldMessage != null) {
                    messageDao.update(data);
                    return messageId;
                } else {
                    // The caller's id is discarded so that the table assigns a fresh key instead
                    // of reusing an id that has no row.
                    data.setId(null);
                    return messageDao.insert(data);
                }
            }
        }
    }
}
