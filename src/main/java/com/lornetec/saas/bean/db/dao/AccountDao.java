/*
 * Maps Account objects to rows of the ACCOUNT table in SQLite through greenDAO. The static
 * createTable and dropTable build and remove the table. bindValues writes an entity's sixteen
 * fields into a statement's parameters for insert and update. readKey and both readEntity methods
 * read a cursor row back, and updateKeyAfterInsert stores the id the database assigned. All of
 * these depend on one shared column order, from 0 (id) to 15 (commonlyUsedLinkVer), which the
 * Properties constants also record, and the session given to the second constructor is kept and
 * handed to each entity greenDAO attaches.
 */
package com.lornetec.saas.bean.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornetec.saas.bean.db.Account;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ACCOUNT".
*/
public class AccountDao extends AbstractDao<Account, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name as a literal rather than using
     * this constant, so a rename must change all three places.
     */
    public static final String TABLENAME = "ACCOUNT";

    /**
     * Properties of entity Account.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column ordinal. It must match the column's
         * place in createTable and its cursor offset in readEntity, and plus one it gives the bind
         * index in bindValues. The boolean marks the primary key, which is only id here, and the
         * last string is the SQL column name used by query builders.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property CompanyInfoId = new Property(1, Long.class, "companyInfoId", false, "company_info_id");
        public final static Property CompanyId = new Property(2, String.class, "companyId", false, "company_id");
        public final static Property AccountNumber = new Property(3, String.class, "accountNumber", false, "account_number");
        public final static Property OperatorId = new Property(4, String.class, "operatorId", false, "operator_id");
        public final static Property OperatorLoginName = new Property(5, String.class, "operatorLoginName", false, "operator_login_name");
        public final static Property Password = new Property(6, String.class, "password", false, "password");
        /**
         * The primitive boolean and int properties map to NOT NULL columns, so they have no null
         * state either in the entity or in the row.
         */
        public final static Property IsManager = new Property(7, boolean.class, "isManager", false, "is_manager");
        public final static Property IsAuto = new Property(8, boolean.class, "isAuto", false, "is_auto");
        public final static Property SelectedLoginStatus = new Property(9, int.class, "selectedLoginStatus", false, "selected_login_status");
        public final static Property CompanyFaq = new Property(10, String.class, "companyFaq", false, "company_faq");
        public final static Property CompanyFaqVer = new Property(11, String.class, "companyFaqVer", false, "company_faq_ver");
        public final static Property PrivateFaq = new Property(12, String.class, "privateFaq", false, "private_faq");
        public final static Property PrivateFaqVer = new Property(13, String.class, "privateFaqVer", false, "private_faq_ver");
        public final static Property CommonlyUsedLink = new Property(14, String.class, "commonlyUsedLink", false, "commonly_used_link");
        public final static Property CommonlyUsedLinkVer = new Property(15, String.class, "commonlyUsedLinkVer", false, "commonly_used_link_ver");
    }

    /**
     * Used only to pass to entities in attachEntity; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;


    public AccountDao(DaoConfig config) {
        super(config);
    }
    
    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on id lets SQLite assign the key when bindValues leaves it unbound, and
        // the booleans are stored as INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"company_info_id\" INTEGER," + // 1: companyInfoId
                "\"company_id\" TEXT," + // 2: companyId
                "\"account_number\" TEXT," + // 3: accountNumber
                "\"operator_id\" TEXT," + // 4: operatorId
                "\"operator_login_name\" TEXT," + // 5: operatorLoginName
                "\"password\" TEXT," + // 6: password
                "\"is_manager\" INTEGER NOT NULL ," + // 7: isManager
                "\"is_auto\" INTEGER NOT NULL ," + // 8: isAuto
                "\"selected_login_status\" INTEGER NOT NULL ," + // 9: selectedLoginStatus
                "\"company_faq\" TEXT," + // 10: companyFaq
                "\"company_faq_ver\" TEXT," + // 11: companyFaqVer
                "\"private_faq\" TEXT," + // 12: privateFaq
                "\"private_faq_ver\" TEXT," + // 13: privateFaqVer
                "\"commonly_used_link\" TEXT," + // 14: commonlyUsedLink
                "\"commonly_used_link_ver\" TEXT);"); // 15: commonlyUsedLinkVer
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Account entity) {
        // greenDAO reuses statements, so bindings must be cleared first. A null field below skips
        // its bind, and without this clear the parameter would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so an insert stores NULL and SQLite assigns the next row id,
        // which updateKeyAfterInsert later copies back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long companyInfoId = entity.getCompanyInfoId();
        if (companyInfoId != null) {
            stmt.bindLong(2, companyInfoId);
        }
 
        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(3, companyId);
        }
 
        String accountNumber = entity.getAccountNumber();
        if (accountNumber != null) {
            stmt.bindString(4, accountNumber);
        }
 
        String operatorId = entity.getOperatorId();
        if (operatorId != null) {
            stmt.bindString(5, operatorId);
        }
 
        String operatorLoginName = entity.getOperatorLoginName();
        if (operatorLoginName != null) {
            stmt.bindString(6, operatorLoginName);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            // Bind indexes are one-based, one above the Property ordinal: password has ordinal 6,
            // binds at 7 and is read back at offset + 6.
            stmt.bindString(7, password);
        }
        // These three values are always bound because their columns are NOT NULL; true becomes 1
        // and false becomes 0.
        stmt.bindLong(8, entity.getIsManager() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsAuto() ? 1L: 0L);
        stmt.bindLong(10, entity.getSelectedLoginStatus());
 
        String companyFaq = entity.getCompanyFaq();
        if (companyFaq != null) {
            stmt.bindString(11, companyFaq);
        }
 
        String companyFaqVer = entity.getCompanyFaqVer();
        if (companyFaqVer != null) {
            stmt.bindString(12, companyFaqVer);
        }
 
        String privateFaq = entity.getPrivateFaq();
        if (privateFaq != null) {
            stmt.bindString(13, privateFaq);
        }
 
        String privateFaqVer = entity.getPrivateFaqVer();
        if (privateFaqVer != null) {
            stmt.bindString(14, privateFaqVer);
        }
 
        String commonlyUsedLink = entity.getCommonlyUsedLink();
        if (commonlyUsedLink != null) {
            stmt.bindString(15, commonlyUsedLink);
        }
 
        String commonlyUsedLinkVer = entity.getCommonlyUsedLinkVer();
        if (commonlyUsedLinkVer != null) {
            stmt.bindString(16, commonlyUsedLinkVer);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Account entity) {
        // The same columns as above, bound through greenDAO's wrapper of the plain statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Account entity) {
        super.attachEntity(entity);
        // After the base class has done its own attach, this hands the DAO's session to the
        // entity.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, and returns null if the row's id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Account readEntity(Cursor cursor, int offset) {
        // Offsets count from where this table's columns start in the cursor row, so the same
        // mapping works when they are not the first columns; with offset 0, column 6 is password.
        // Nullable columns are checked with isNull first because getLong alone would return 0
        // rather than null for a NULL value.
        Account entity = new Account( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // companyInfoId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // companyId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // accountNumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // operatorId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // operatorLoginName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // password
            cursor.getShort(offset + 7) != 0, // isManager
            cursor.getShort(offset + 8) != 0, // isAuto
            cursor.getInt(offset + 9), // selectedLoginStatus
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // companyFaq
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // companyFaqVer
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // privateFaq
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // privateFaqVer
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // commonlyUsedLink
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // commonlyUsedLinkVer
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        // Refills an existing entity in place, using the same columns and offsets as the
        // constructor form above. Every field is overwritten, including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompanyInfoId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCompanyId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccountNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOperatorId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOperatorLoginName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPassword(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any nonzero stored value reads as true, which matches the 1 or 0 that bindValues writes.
        entity.setIsManager(cursor.getShort(offset + 7) != 0);
        entity.setIsAuto(cursor.getShort(offset + 8) != 0);
        entity.setSelectedLoginStatus(cursor.getInt(offset + 9));
        entity.setCompanyFaq(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCompanyFaqVer(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPrivateFaq(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPrivateFaqVer(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCommonlyUsedLink(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCommonlyUsedLinkVer(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Account entity, long rowId) {
        // rowId is the id SQLite stored for the new row. Writing it into the entity keys the
        // entity, so later updates and deletes can find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Account entity) {
        // Returns null both for a null entity and for one whose id has not been set yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Account entity) {
        // False for an entity whose id is still null, such as one that was never inserted.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
