/*
 * Maps Message entities to rows of the MESSAGE table for greenDAO: createTable and dropTable
 * manage the schema, bindValues turns an entity into the parameters of an insert or update, and
 * readKey and the readEntity methods turn a cursor row back into an entity. All of them rely on
 * one column order, the index in Properties, so column i of the table is bind parameter i+1 and
 * cursor column offset+i. The boxed fields (id, visitorId, visitorIdContent, accountId,
 * joinOperatorId, content, contentType) are nullable columns, and the primitive fields are NOT
 * NULL. An entity inserted without an id gets SQLite's row id written back by
 * updateKeyAfterInsert.
 */
package com.lornetec.saas.bean.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornetec.saas.bean.db.Message;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE".
*/
public class MessageDao extends AbstractDao<Message, Long> {

    /**
     * Name of the table; createTable and dropTable spell it out as their own literal rather than
     * using this constant, so the two must stay the same.
     */
    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position, which must match the order in
         * createTable, bindValues and both readEntity methods; id is the only property marked as
         * primary key by the fourth argument.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property VisitorId = new Property(1, Long.class, "visitorId", false, "visitor_id");
        public final static Property VisitorIdContent = new Property(2, String.class, "visitorIdContent", false, "visitor_id_content");
        public final static Property AccountId = new Property(3, Long.class, "accountId", false, "account_id");
        /**
         * Primitive types such as int map to NOT NULL columns, which are always bound and read
         * without a null check.
         */
        public final static Property ChatType = new Property(4, int.class, "chatType", false, "chat_type");
        public final static Property JoinOperatorId = new Property(5, String.class, "joinOperatorId", false, "join_operator_id");
        public final static Property Direction = new Property(6, int.class, "direction", false, "direction");
        public final static Property SentStatus = new Property(7, int.class, "sentStatus", false, "sent_status");
        public final static Property ReceivedStatus = new Property(8, int.class, "receivedStatus", false, "received_status");
        public final static Property SendTime = new Property(9, long.class, "sendTime", false, "send_time");
        public final static Property ReceivedTime = new Property(10, long.class, "receivedTime", false, "received_time");
        public final static Property Content = new Property(11, String.class, "content", false, "content");
        public final static Property ContentType = new Property(12, String.class, "contentType", false, "content_type");
        public final static Property Progress = new Property(13, int.class, "progress", false, "progress");
        public final static Property ShowState = new Property(14, int.class, "showState", false, "show_state");
    }

    /**
     * Session given to every entity in attachEntity; it stays null when the DAO is built with the
     * one-argument constructor.
     */
    private DaoSession daoSession;


    public MessageDao(DaoConfig config) {
        super(config);
    }
    
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on the INTEGER PRIMARY KEY makes SQLite hand out ids that are not reused
        // after rows are deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"visitor_id\" INTEGER," + // 1: visitorId
                "\"visitor_id_content\" TEXT," + // 2: visitorIdContent
                "\"account_id\" INTEGER," + // 3: accountId
                "\"chat_type\" INTEGER NOT NULL ," + // 4: chatType
                "\"join_operator_id\" TEXT," + // 5: joinOperatorId
                "\"direction\" INTEGER NOT NULL ," + // 6: direction
                "\"sent_status\" INTEGER NOT NULL ," + // 7: sentStatus
                "\"received_status\" INTEGER NOT NULL ," + // 8: receivedStatus
                "\"send_time\" INTEGER NOT NULL ," + // 9: sendTime
                "\"received_time\" INTEGER NOT NULL ," + // 10: receivedTime
                "\"content\" TEXT," + // 11: content
                "\"content_type\" TEXT," + // 12: contentType
                "\"progress\" INTEGER NOT NULL ," + // 13: progress
                "\"show_state\" INTEGER NOT NULL );"); // 14: showState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; dropping the table removes every
        // stored message.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Message entity) {
        // A null field is simply left unbound, and an unbound parameter is NULL only after
        // clearBindings; without it a null field would keep whatever value the statement last
        // held.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so an insert lets SQLite choose the id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long visitorId = entity.getVisitorId();
        if (visitorId != null) {
            stmt.bindLong(2, visitorId);
        }
 
        String visitorIdContent = entity.getVisitorIdContent();
        if (visitorIdContent != null) {
            stmt.bindString(3, visitorIdContent);
        }
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(4, accountId);
        }
        // The bind index is the Properties index plus one: chatType is property 4, so parameter 5.
        stmt.bindLong(5, entity.getChatType());
 
        String joinOperatorId = entity.getJoinOperatorId();
        if (joinOperatorId != null) {
            stmt.bindString(6, joinOperatorId);
        }
        stmt.bindLong(7, entity.getDirection());
        stmt.bindLong(8, entity.getSentStatus());
        stmt.bindLong(9, entity.getReceivedStatus());
        stmt.bindLong(10, entity.getSendTime());
        stmt.bindLong(11, entity.getReceivedTime());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(12, content);
        }
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(13, contentType);
        }
        stmt.bindLong(14, entity.getProgress());
        stmt.bindLong(15, entity.getShowState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Message entity) {
        // The same columns as above, bound through greenDAO's wrapper of the plain statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Message entity) {
        // The base class attaches the entity first; then the entity receives this DAO's session,
        // which is null with the one-argument constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id, the first of the row's columns starting at offset; the isNull check
        // returns null for a NULL id, where getLong alone would give 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 15 columns starting at offset, in Properties order; the
        // Long columns need isNull because getLong turns NULL into 0. Example: if the message
        // columns start at cursor column 3, sendTime (index 9) is read from column 12.
        Message entity = new Message( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // visitorId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // visitorIdContent
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // accountId
            cursor.getInt(offset + 4), // chatType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // joinOperatorId
            cursor.getInt(offset + 6), // direction
            cursor.getInt(offset + 7), // sentStatus
            cursor.getInt(offset + 8), // receivedStatus
            cursor.getLong(offset + 9), // sendTime
            cursor.getLong(offset + 10), // receivedTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // content
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // contentType
            cursor.getInt(offset + 13), // progress
            cursor.getInt(offset + 14) // showState
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Refills an existing entity in place from the same columns and order as the constructing
        // readEntity, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVisitorId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setVisitorIdContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccountId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        // NOT NULL columns are read directly, without an isNull check.
        entity.setChatType(cursor.getInt(offset + 4));
        entity.setJoinOperatorId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDirection(cursor.getInt(offset + 6));
        entity.setSentStatus(cursor.getInt(offset + 7));
        entity.setReceivedStatus(cursor.getInt(offset + 8));
        entity.setSendTime(cursor.getLong(offset + 9));
        entity.setReceivedTime(cursor.getLong(offset + 10));
        entity.setContent(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setContentType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setProgress(cursor.getInt(offset + 13));
        entity.setShowState(cursor.getInt(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Message entity, long rowId) {
        // Because id is INTEGER PRIMARY KEY, SQLite's row id from the insert is the new key;
        // storing it on the entity lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Message entity) {
        // A null entity has no key, so null is returned instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Message entity) {
        // True once id is set, for example by updateKeyAfterInsert after an insert.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh stored Message rows, not only insert and
        // delete them.
        return true;
    }
    
}
