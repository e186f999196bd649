/*
 * Maps Operator objects to the OPERATOR table for greenDAO. Each row holds a generated integer key
 * plus the server-side operator id and the photo URL as nullable text. The static methods create
 * and drop the table; bindValues fills insert and update statements, and readKey and readEntity
 * turn cursor rows back into keys and objects. Properties ordinals, CREATE TABLE order, bind
 * indexes minus one and cursor offsets match, so a new column must be added in each place.
 */
package com.lornetec.live800lib.live800sdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornetec.live800lib.live800sdk.db.bean.Operator;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "OPERATOR".
 */
public class OperatorDao extends AbstractDao<Operator, Long> {

    public static final String TABLENAME = "OPERATOR";

    /**
     * Properties of entity Operator.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property OperatorServerId = new Property(1, String.class, "operatorServerId", false, "operator_server_id");
        /**
         * PhotoRemoteUrl has ordinal 2: it is bound as parameter 3 and read at offset + 2.
         */
        public final static Property PhotoRemoteUrl = new Property(2, String.class, "photoRemoteUrl", false, "photo_remote_url");
    }


    public OperatorDao(DaoConfig config) {
        super(config);
    }

    public OperatorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the statement fails on an existing OPERATOR table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OPERATOR\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"operator_server_id\" TEXT," + // 1: operatorServerId
                "\"photo_remote_url\" TEXT);"); // 2: photoRemoteUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OPERATOR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Operator entity) {
        // Clearing sets all three parameters to NULL, so a null server id or URL is stored as NULL
        // instead of a value bound for an earlier operator.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, so SQLite assigns the AUTOINCREMENT key on insert.
            stmt.bindLong(1, id);
        }
 
        String operatorServerId = entity.getOperatorServerId();
        if (operatorServerId != null) {
            stmt.bindString(2, operatorServerId);
        }
 
        String photoRemoteUrl = entity.getPhotoRemoteUrl();
        if (photoRemoteUrl != null) {
            stmt.bindString(3, photoRemoteUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Operator entity) {
        // The same columns as above, bound through greenDAO's wrapper of the plain statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first of this entity's columns, which start at offset in the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Operator readEntity(Cursor cursor, int offset) {
        Operator entity = new Operator( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // operatorServerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // photoRemoteUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Operator entity, int offset) {
        // Updates an existing instance in place from the row, as greenDAO does when refreshing an
        // entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOperatorServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhotoRemoteUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(Operator entity, long rowId) {
        // The new row id becomes the entity's key, which hasKey and getKey then report.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Operator entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Operator entity) {
        // A null id means the operator was never inserted, so greenDAO's save inserts it instead
        // of updating.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
