/*
 * Maps Conversation objects to the CONVERSATION table for greenDAO: it creates and drops the
 * table, binds an entity's fields to insert and update statements, and reads rows back from a
 * cursor. Nullable fields (id, account id, target id, msg id) are bound only when set and read as
 * null from NULL columns. The two flags are always written as 1 or 0 into NOT NULL columns.
 * Properties ordinals, CREATE TABLE column order, bind indexes minus one and cursor offsets all
 * line up, so a column change must touch each of them.
 */
package com.lornetec.live800lib.live800sdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONVERSATION".
 */
public class ConversationDao extends AbstractDao<Conversation, Long> {

    public static final String TABLENAME = "CONVERSATION";

    /**
     * Properties of entity Conversation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property AccountId = new Property(1, Long.class, "accountId", false, "account_id");
        public final static Property TargetId = new Property(2, String.class, "targetId", false, "target_id");
        public final static Property MsgId = new Property(3, String.class, "msgId", false, "msg_id");
        /**
         * Stored as INTEGER 0 or 1; HasEvaluated follows the same rule.
         */
        public final static Property HasSendMsg = new Property(4, boolean.class, "hasSendMsg", false, "has_send_msg");
        public final static Property HasEvaluated = new Property(5, boolean.class, "hasEvaluated", false, "has_evaluated");
    }


    public ConversationDao(DaoConfig config) {
        super(config);
    }

    public ConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the statement fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"account_id\" INTEGER," + // 1: accountId
                "\"target_id\" TEXT," + // 2: targetId
                "\"msg_id\" TEXT," + // 3: msgId
                "\"has_send_msg\" INTEGER NOT NULL," + // 4: hasSendMsg
                "\"has_evaluated\" INTEGER NOT NULL);"); // 5: hasEvaluated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Conversation entity) {
        // Clearing first turns every skipped null field into NULL, instead of a value left from an
        // earlier entity on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id binds nothing, so SQLite's AUTOINCREMENT assigns the key on insert.
            stmt.bindLong(1, id);
        }
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(2, accountId);
        }
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(3, targetId);
        }
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(4, msgId);
        }
 
        // The NOT NULL flag columns get a value on every bind: true becomes 1 and false becomes 0.
        stmt.bindLong(5, entity.getHasSendMsg() ? 1L: 0L);
 
        stmt.bindLong(6, entity.getHasEvaluated() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Conversation entity) {
        // The same columns as above, bound through greenDAO's wrapper of the plain statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first of this entity's columns, at offset + 0; offset is where those
        // columns start in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Conversation readEntity(Cursor cursor, int offset) {
        // Flags come back true for any nonzero value, so a stored 1 reads as true and 0 as false.
        Conversation entity = new Conversation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // accountId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // targetId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // msgId
            cursor.getShort(offset + 4) != 0, // hasSendMsg
            cursor.getShort(offset + 5) != 0 // hasEvaluated
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Conversation entity, int offset) {
        // Overwrites every field of an existing instance from the row, as greenDAO does when
        // refreshing an entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTargetId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHasSendMsg(cursor.getShort(offset + 4) != 0);
        entity.setHasEvaluated(cursor.getShort(offset + 5) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(Conversation entity, long rowId) {
        // Writes the generated row id back, so the entity now has a key and later saves update
        // this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Conversation entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Conversation entity) {
        // A null id means not yet inserted, which greenDAO's save reads as a call for insert
        // rather than update.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
