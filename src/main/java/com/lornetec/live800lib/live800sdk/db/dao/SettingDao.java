/*
 * Maps Setting entities to and from the SETTING table through greenDAO's AbstractDao, and adds
 * "deep" loading that left-joins the linked Account row. Column ordinals must agree across
 * Properties, createTable and readEntity (id 0, db_version 1, anonymous_visitor_id 2, account_id
 * 3); bindValues uses the 1-based positions one higher. Deep queries share one cached SELECT with
 * the Setting columns under alias T followed by the Account columns under T0, so loadCurrentDeep
 * reads the Account part starting where the Setting columns end. Deep loading and attachEntity
 * read daoSession, which only the two-argument constructor sets; the one-argument constructor
 * leaves it null.
 */
package com.lornetec.live800lib.live800sdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornetec.live800lib.live800sdk.db.bean.Account;
import com.lornetec.live800lib.live800sdk.db.bean.Setting;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "SETTING".
 */
public class SettingDao extends AbstractDao<Setting, Long> {

    public static final String TABLENAME = "SETTING";

    /**
     * The first argument of each Property is the column ordinal that readEntity adds to its cursor
     * offset; only Id is flagged as the primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Db_version = new Property(1, Long.class, "db_version", false, "db_version");
        public final static Property AnonymousVisitorId = new Property(2, String.class, "anonymousVisitorId", false, "anonymous_visitor_id");
        public final static Property AccountId = new Property(3, Long.class, "accountId", false, "account_id");
    }

    /**
     * Passed to entities on attach and used to reach AccountDao for deep queries; null when built
     * with the one-argument constructor.
     */
    private DaoSession daoSession;


    public SettingDao(DaoConfig config) {
        super(config);
    }
    
    public SettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS the call succeeds on a database that already has the table instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SETTING\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"db_version\" INTEGER," + // 1: db_version
                "\"anonymous_visitor_id\" TEXT," + // 2: anonymousVisitorId
                "\"account_id\" INTEGER);"); // 3: accountId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Setting entity) {
        // Bindings are cleared first so that a value bound for an earlier entity does not carry
        // over into a field that is null now. A null field is simply not bound and is stored as
        // NULL, so a null id lets AUTOINCREMENT choose the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long db_version = entity.getDb_version();
        if (db_version != null) {
            stmt.bindLong(2, db_version);
        }
 
        String anonymousVisitorId = entity.getAnonymousVisitorId();
        if (anonymousVisitorId != null) {
            stmt.bindString(3, anonymousVisitorId);
        }
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(4, accountId);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Setting entity) {
        // Same bindings and positions as the SQLiteStatement overload, for greenDAO's Database
        // statement wrapper.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long db_version = entity.getDb_version();
        if (db_version != null) {
            stmt.bindLong(2, db_version);
        }
 
        String anonymousVisitorId = entity.getAnonymousVisitorId();
        if (anonymousVisitorId != null) {
            stmt.bindString(3, anonymousVisitorId);
        }
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(4, accountId);
        }
    }

    @Override
    protected final void attachEntity(Setting entity) {
        super.attachEntity(entity);
        // The session is handed to the entity after the base class has registered it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at the given offset; a NULL id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Setting readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so SQL NULL becomes a null field instead of 0.
        Setting entity = new Setting( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // db_version
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // anonymousVisitorId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // accountId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Setting entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDb_version(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAnonymousVisitorId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccountId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Setting entity, long rowId) {
        // Writes the row id that SQLite assigned back into the caller's object, so after insert
        // the entity carries its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Setting entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(Setting entity) {
        // An unsaved Setting has a null id, so this reports false until it is inserted.
        return entity.getId() != null;
    }
    
    /**
     * Deep SELECT prefix, built on first use and then reused by every deep query.
     */
    private String selectDeep;
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The result has the form SELECT T."id",...,T0."id",... FROM SETTING T LEFT JOIN
            // ACCOUNT T0 ON T."account_id"=T0."id" followed by a trailing space, so callers can
            // append a WHERE clause directly. Because it is a LEFT JOIN, a Setting with no
            // matching Account still returns a row, with NULL in every T0 column.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAccountDao().getAllColumns());
            builder.append(" FROM SETTING T");
            builder.append(" LEFT JOIN ACCOUNT T0 ON T.\"account_id\"=T0.\"id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
      
    protected Setting loadCurrentDeep(Cursor cursor, boolean lock) {
        Setting entity = loadCurrent(cursor, 0, lock);
        // The Account columns begin right after the four Setting columns, so the offset is 4.
        int offset = getAllColumns().length;
 
        // When the join found no Account, the Account key column is NULL and loadCurrentOther
        // returns null, so the Setting gets a null account.
        Account account = loadCurrentOther(daoSession.getAccountDao(), cursor, offset);
        entity.setAccount(account);

        return entity;    
    }

    public Setting loadDeep(Long key) {
        // The WHERE clause binds exactly one value, so the entity must have a single primary key
        // column.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }
    
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."id"=?, and the key's string form fills that single placeholder.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows returns null. More than one row throws. With exactly one row, loading uses
            // lock=true because no outer identity-scope lock is held here.
            if (!cursor.moveToFirst()) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The finally block closes the cursor on the null return, on the normal return and
            // when the exception is thrown.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Setting objects. */
    public List<Setting> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Setting> list = new ArrayList<Setting>(count);
        
        // An empty cursor skips the locking and returns an empty list.
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and space is reserved for
            // count entries, which is why each row is loaded with lock=false. The finally block
            // unlocks even if loading a row throws.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
        
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<Setting> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Setting> queryDeep(String where, String... selectionArg) {
        // The where text is appended after the trailing space of the prefix and must use the T and
        // T0 aliases, for example queryDeep("WHERE T.\"account_id\"=?", "5").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
