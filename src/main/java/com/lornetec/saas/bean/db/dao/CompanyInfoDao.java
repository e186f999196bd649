/*
 * Maps CompanyInfo objects to the COMPANY_INFO table through greenDAO, with four columns in fixed
 * order: id, company_id and two version counters. createTable and dropTable manage the table, and
 * bindValues fills insert and update statements. readKey and the readEntity methods read cursor
 * rows, and updateKeyAfterInsert copies the assigned id back. Unlike AccountDao, it keeps no
 * session and attaches none to its entities.
 */
package com.lornetec.saas.bean.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornetec.saas.bean.db.CompanyInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COMPANY_INFO".
*/
public class CompanyInfoDao extends AbstractDao<CompanyInfo, Long> {

    public static final String TABLENAME = "COMPANY_INFO";

    /**
     * Properties of entity CompanyInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 must match the column order in createTable and the cursor offsets in the
         * readers, and plus one they give the bind indexes.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property CompanyId = new Property(1, String.class, "companyId", false, "company_id");
        /**
         * The two version fields are primitive long, so their columns are NOT NULL and are always
         * bound and read without a null check.
         */
        public final static Property LastCompanyFaqVersion = new Property(2, long.class, "lastCompanyFaqVersion", false, "last_company_faq_version");
        public final static Property LastFaqLinkVersion = new Property(3, long.class, "lastFaqLinkVersion", false, "last_faq_link_version");
    }


    public CompanyInfoDao(DaoConfig config) {
        super(config);
    }
    
    public CompanyInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is AUTOINCREMENT, so an insert with a null id gets its key from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"COMPANY_INFO\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"company_id\" TEXT," + // 1: companyId
                "\"last_company_faq_version\" INTEGER NOT NULL ," + // 2: lastCompanyFaqVersion
                "\"last_faq_link_version\" INTEGER NOT NULL );"); // 3: lastFaqLinkVersion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPANY_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CompanyInfo entity) {
        // Clears earlier bindings so that a null companyId leaves parameter 2 as NULL, rather than
        // a value left on the reused statement by the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(2, companyId);
        }
        // Always bound, matching the NOT NULL columns; parameter 3 carries ordinal 2 and parameter
        // 4 carries ordinal 3.
        stmt.bindLong(3, entity.getLastCompanyFaqVersion());
        stmt.bindLong(4, entity.getLastFaqLinkVersion());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CompanyInfo entity) {
        // The same columns as above, bound through greenDAO's wrapper of the plain statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CompanyInfo readEntity(Cursor cursor, int offset) {
        // With offset n, the four values come from cursor columns n through n + 3, in Property
        // order.
        CompanyInfo entity = new CompanyInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // companyId
            cursor.getLong(offset + 2), // lastCompanyFaqVersion
            cursor.getLong(offset + 3) // lastFaqLinkVersion
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CompanyInfo entity, int offset) {
        // Overwrites every field of the given entity, including id, from the same offsets the
        // constructor form uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompanyId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastCompanyFaqVersion(cursor.getLong(offset + 2));
        entity.setLastFaqLinkVersion(cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CompanyInfo entity, long rowId) {
        // Writes the database row id into the entity so that later updates and deletes can find
        // the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CompanyInfo entity) {
        // Returns null for a null entity and for one whose id is unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CompanyInfo entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
