/*
 * Maps Setting entities to and from rows of the SETTING SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues writes an entity into a
 * prepared statement, and the readEntity overloads and readKey read it back from a cursor. The
 * Properties ordinals, the CREATE TABLE column order, the 1-based bind indexes and the offset+N
 * cursor reads must all agree, so a column added or moved in one place must change in all four.
 * Booleans are stored as INTEGER 0/1, while id and the text columns may be NULL.
 */
package com.lornetec.saas.bean.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornetec.saas.bean.db.Setting;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SETTING".
*/
public class SettingDao extends AbstractDao<Setting, Long> {

    /**
     * Table name exposed to greenDAO; createTable and dropTable spell "SETTING" literally, so
     * renaming the table means changing those strings too.
     */
    public static final String TABLENAME = "SETTING";

    /**
     * Properties of entity Setting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset of the column and one less than its bind index; the
         * true flag marks Id as the primary key, stored in column "id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property LoginAccount = new Property(1, String.class, "loginAccount", false, "login_account");
        public final static Property LoginCompany = new Property(2, String.class, "loginCompany", false, "login_company");
        /**
         * The four boolean properties map to INTEGER NOT NULL columns, written as 1 or 0 and read
         * back as true for any nonzero value.
         */
        public final static Property IsSoundAlert = new Property(3, boolean.class, "isSoundAlert", false, "is_soundAlert");
        public final static Property IsQuakeAlert = new Property(4, boolean.class, "isQuakeAlert", false, "is_quakeAlert");
        public final static Property IsAutoFaq = new Property(5, boolean.class, "isAutoFaq", false, "is_autoFaq");
        public final static Property IsDisplayVisitors = new Property(6, boolean.class, "isDisplayVisitors", false, "is_display_visitors");
        /**
         * The Java property serialNumber is stored in column "token", and the next two properties
         * in "bind_token_company" and "bind_token_osperator"; query code must use these column
         * names, not the property names.
         */
        public final static Property SerialNumber = new Property(7, String.class, "serialNumber", false, "token");
        public final static Property BindSerialNumberCompany = new Property(8, String.class, "bindSerialNumberCompany", false, "bind_token_company");
        public final static Property BindSerialNumberOperator = new Property(9, String.class, "bindSerialNumberOperator", false, "bind_token_osperator");
    }


    /**
     * Builds the DAO from its configuration alone, without a session.
     */
    public SettingDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO tied to a DaoSession, which AbstractDao keeps alongside the configuration.
     */
    public SettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "SETTING" (...),
        // which does not fail when the table exists; with false SQLite raises an error in that
        // case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on the INTEGER PRIMARY KEY makes SQLite choose the id when the id
        // parameter is left NULL on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"SETTING\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"login_account\" TEXT," + // 1: loginAccount
                "\"login_company\" TEXT," + // 2: loginCompany
                "\"is_soundAlert\" INTEGER NOT NULL ," + // 3: isSoundAlert
                "\"is_quakeAlert\" INTEGER NOT NULL ," + // 4: isQuakeAlert
                "\"is_autoFaq\" INTEGER NOT NULL ," + // 5: isAutoFaq
                "\"is_display_visitors\" INTEGER NOT NULL ," + // 6: isDisplayVisitors
                "\"token\" TEXT," + // 7: serialNumber
                "\"bind_token_company\" TEXT," + // 8: bindSerialNumberCompany
                "\"bind_token_osperator\" TEXT);"); // 9: bindSerialNumberOperator
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Setting entity) {
        // The statement is reused across entities and null fields are skipped below, so clearing
        // first makes every skipped parameter NULL instead of a value left from the previous
        // entity.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String loginAccount = entity.getLoginAccount();
        if (loginAccount != null) {
            stmt.bindString(2, loginAccount);
        }
 
        String loginCompany = entity.getLoginCompany();
        if (loginCompany != null) {
            stmt.bindString(3, loginCompany);
        }
        // Bind indexes are 1-based, one more than the Property ordinal: isSoundAlert has ordinal 3
        // and binds at index 4.
        stmt.bindLong(4, entity.getIsSoundAlert() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsQuakeAlert() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsAutoFaq() ? 1L: 0L);
        stmt.bindLong(7, entity.getIsDisplayVisitors() ? 1L: 0L);
 
        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(8, serialNumber);
        }
 
        String bindSerialNumberCompany = entity.getBindSerialNumberCompany();
        if (bindSerialNumberCompany != null) {
            stmt.bindString(9, bindSerialNumberCompany);
        }
 
        String bindSerialNumberOperator = entity.getBindSerialNumberOperator();
        if (bindSerialNumberOperator != null) {
            stmt.bindString(10, bindSerialNumberOperator);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for a raw Android SQLiteStatement; both
     * overloads must be kept in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Setting entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String loginAccount = entity.getLoginAccount();
        if (loginAccount != null) {
            stmt.bindString(2, loginAccount);
        }
 
        String loginCompany = entity.getLoginCompany();
        if (loginCompany != null) {
            stmt.bindString(3, loginCompany);
        }
        stmt.bindLong(4, entity.getIsSoundAlert() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsQuakeAlert() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsAutoFaq() ? 1L: 0L);
        stmt.bindLong(7, entity.getIsDisplayVisitors() ? 1L: 0L);
 
        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(8, serialNumber);
        }
 
        String bindSerialNumberCompany = entity.getBindSerialNumberCompany();
        if (bindSerialNumberCompany != null) {
            stmt.bindString(9, bindSerialNumberCompany);
        }
 
        String bindSerialNumberOperator = entity.getBindSerialNumberOperator();
        if (bindSerialNumberOperator != null) {
            stmt.bindString(10, bindSerialNumberOperator);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of the entity's first column in the cursor row; the key sits at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Setting readEntity(Cursor cursor, int offset) {
        // Each column index is offset plus the Property ordinal; NULL text or id becomes null. For
        // example, with offset 0, a stored 1 in column 3 gives isSoundAlert true and a stored 0
        // gives false.
        Setting entity = new Setting( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // loginAccount
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // loginCompany
            cursor.getShort(offset + 3) != 0, // isSoundAlert
            cursor.getShort(offset + 4) != 0, // isQuakeAlert
            cursor.getShort(offset + 5) != 0, // isAutoFaq
            cursor.getShort(offset + 6) != 0, // isDisplayVisitors
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // serialNumber
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bindSerialNumberCompany
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // bindSerialNumberOperator
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Setting entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same column mapping
        // as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoginAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLoginCompany(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsSoundAlert(cursor.getShort(offset + 3) != 0);
        entity.setIsQuakeAlert(cursor.getShort(offset + 4) != 0);
        entity.setIsAutoFaq(cursor.getShort(offset + 5) != 0);
        entity.setIsDisplayVisitors(cursor.getShort(offset + 6) != 0);
        entity.setSerialNumber(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBindSerialNumberCompany(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBindSerialNumberOperator(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Setting entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity; since id is an INTEGER PRIMARY KEY the
        // rowid and the id are the same value, so later updates and deletes find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Setting entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Setting entity) {
        // Needs a non-null entity, since it calls getId directly; an entity whose id is null
        // counts as having no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows of existing entities.
        return true;
    }
    
}
