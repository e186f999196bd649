/*
 * Maps Message objects to the thirteen-column MESSAGE table for greenDAO. The static methods
 * create and drop the table, bindValues writes an entity into statement parameters for insert and
 * update, and readKey and the two readEntity methods rebuild a key or an object from a cursor row.
 * Nullable fields (id, conversation and operator ids, content, content type, chat msg id) are
 * bound only when set; the int and long fields are always bound into NOT NULL columns. A column's
 * Properties ordinal, CREATE TABLE position, bind index minus one and cursor offset are one
 * number, so changes must touch all four.
 */
package com.lornetec.live800lib.live800sdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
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

    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property ConversationId = new Property(1, Long.class, "conversationId", false, "conversation_id");
        public final static Property OperatorId = new Property(2, Long.class, "operatorId", false, "operator_id");
        /**
         * The int and long properties map to NOT NULL columns and are never null on the entity.
         */
        public final static Property Direction = new Property(3, int.class, "direction", false, "direction");
        public final static Property SentStatus = new Property(4, int.class, "sentStatus", false, "sent_status");
        public final static Property ReceivedStatus = new Property(5, int.class, "receivedStatus", false, "received_status");
        /**
         * Both time columns store a Java long in SQLite INTEGER, which holds 64-bit values without
         * loss.
         */
        public final static Property SendTime = new Property(6, long.class, "sendTime", false, "send_time");
        public final static Property ReceivedTime = new Property(7, long.class, "receivedTime", false, "received_time");
        /**
         * This shows the shared numbering: Content has ordinal 8, is bound at parameter 9 and is
         * read at offset + 8.
         */
        public final static Property Content = new Property(8, String.class, "content", false, "content");
        public final static Property ContentType = new Property(9, String.class, "contentType", false, "content_type");
        public final static Property ChatMsgId = new Property(10, String.class, "chatMsgId", false, "chat_msg_id");
        public final static Property Progress = new Property(11, int.class, "progress", false, "progress");
        public final static Property RobotEvaluationCode = new Property(12, int.class, "robotEvaluationCode", false, "robot_evaluation_code");
    }


    public MessageDao(DaoConfig config) {
        super(config);
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE fails if MESSAGE already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"conversation_id\" INTEGER," + // 1: conversationId
                "\"operator_id\" INTEGER," + // 2: operatorId
                "\"direction\" INTEGER NOT NULL," + // 3: direction
                "\"sent_status\" INTEGER NOT NULL," + // 4: sentStatus
                "\"received_status\" INTEGER NOT NULL," + // 5: receivedStatus
                "\"send_time\" INTEGER NOT NULL," + // 6: sendTime
                "\"received_time\" INTEGER NOT NULL," + // 7: receivedTime
                "\"content\" TEXT," + // 8: content
                "\"content_type\" TEXT," + // 9: contentType
                "\"chat_msg_id\" TEXT," + // 10: chatMsgId
                "\"progress\" INTEGER NOT NULL," + // 11: progress
                "\"robot_evaluation_code\" INTEGER NOT NULL);"); // 12: robotEvaluationCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Message entity) {
        // Every parameter starts as NULL, so a skipped null field stays NULL even when the
        // statement was used for another message before.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id binds nothing; the NULL key lets SQLite's AUTOINCREMENT choose the row id.
            stmt.bindLong(1, id);
        }
 
        Long conversationId = entity.getConversationId();
        if (conversationId != null) {
            // Conversation and operator ids are plain nullable numbers here; no foreign key is
            // declared on these columns.
            stmt.bindLong(2, conversationId);
        }
 
        Long operatorId = entity.getOperatorId();
        if (operatorId != null) {
            stmt.bindLong(3, operatorId);
        }
 
        // Primitive fields have no null case, so parameters 4 through 8 are bound for every
        // message.
        stmt.bindLong(4, entity.getDirection());
 
        stmt.bindLong(5, entity.getSentStatus());
 
        stmt.bindLong(6, entity.getReceivedStatus());
 
        stmt.bindLong(7, entity.getSendTime());
 
        stmt.bindLong(8, entity.getReceivedTime());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(10, contentType);
        }
 
        String chatMsgId = entity.getChatMsgId();
        if (chatMsgId != null) {
            stmt.bindString(11, chatMsgId);
        }
 
        // Progress and robot evaluation code, like the other int fields, are always bound.
        stmt.bindLong(12, entity.getProgress());
 
        stmt.bindLong(13, entity.getRobotEvaluationCode());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Message entity) {
        // The same columns as above, bound through greenDAO's wrapper of the plain statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset marks where this entity's columns begin in the row; the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // Builds a new Message in the constructor's parameter order, checking isNull only for the
        // columns that may hold NULL.
        Message entity = new Message( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // conversationId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // operatorId
            cursor.getInt(offset + 3), // direction
            cursor.getInt(offset + 4), // sentStatus
            cursor.getInt(offset + 5), // receivedStatus
            cursor.getLong(offset + 6), // sendTime
            cursor.getLong(offset + 7), // receivedTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // contentType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // chatMsgId
            cursor.getInt(offset + 11), // progress
            cursor.getInt(offset + 12) // robotEvaluationCode
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Refills an existing Message in place, reading the same offsets as the constructor call
        // above, as greenDAO does for refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConversationId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOperatorId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDirection(cursor.getInt(offset + 3));
        entity.setSentStatus(cursor.getInt(offset + 4));
        entity.setReceivedStatus(cursor.getInt(offset + 5));
        entity.setSendTime(cursor.getLong(offset + 6));
        entity.setReceivedTime(cursor.getLong(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setContentType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setChatMsgId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setProgress(cursor.getInt(offset + 11));
        entity.setRobotEvaluationCode(cursor.getInt(offset + 12));
     }

    @Override
    protected final Long updateKeyAfterInsert(Message entity, long rowId) {
        // Stores the generated key on the entity so later updates and deletes of it target the
        // right row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Message entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Message entity) {
        // A null id marks a message not yet inserted; greenDAO's save inserts such entities and
        // updates the others.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements for this table.
        return true;
    }

}
