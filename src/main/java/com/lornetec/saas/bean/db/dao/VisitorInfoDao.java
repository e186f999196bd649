/*
 * Maps VisitorInfo objects to rows of the VISITOR_INFO SQLite table for the greenDAO library,
 * which calls these overrides when it inserts, updates, loads or deletes entities. The Properties
 * ordinals, the column order in createTable, the bind positions in both bindValues methods and the
 * cursor offsets in both readEntity methods all describe the same 46 columns in the same order. A
 * column that is added or moved must therefore be changed in all of them at once. On insert,
 * greenDAO binds the entity's fields and updateKeyAfterInsert writes the generated row id back.
 * Entities handled by this DAO receive the session through attachEntity.
 */
package com.lornetec.saas.bean.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornetec.saas.bean.db.VisitorInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VISITOR_INFO".
*/
public class VisitorInfoDao extends AbstractDao<VisitorInfo, Long> {

    /**
     * Table name without quotes; createTable and dropTable spell the same name again inside quoted
     * SQL, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "VISITOR_INFO";

    /**
     * Properties of entity VisitorInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the column ordinal, the Java type, the field name, whether it is the
         * primary key, and the SQL column name. The ordinal is the zero-based cursor offset used
         * in readEntity and is one less than the bind position used in bindValues. Id is the only
         * entry flagged as primary key, and it uses a boxed Long so an unsaved entity can carry
         * null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * unreadNum is declared as a primitive long, so its column is NOT NULL and bindValues
         * binds it unconditionally at position 2.
         */
        public final static Property UnreadNum = new Property(1, long.class, "unreadNum", false, "unread_num");
        public final static Property VisitorId = new Property(2, String.class, "visitorId", false, "visitor_id");
        public final static Property VisitorStatus = new Property(3, int.class, "visitorStatus", false, "visitor_status");
        public final static Property VisitorType = new Property(4, int.class, "visitorType", false, "visitor_type");
        public final static Property Imtp = new Property(5, String.class, "imtp", false, "imtp");
        /**
         * This boolean, along with HasPushedEvaluated and IsPhone, is stored as INTEGER 1 or 0 and
         * is turned back into a boolean by comparing the stored short with zero.
         */
        public final static Property SurferOnline = new Property(6, boolean.class, "surferOnline", false, "surfer_online");
        public final static Property VisitorName = new Property(7, String.class, "visitorName", false, "visitor_name");
        public final static Property ImName = new Property(8, String.class, "imName", false, "im_name");
        public final static Property Ip = new Property(9, String.class, "ip", false, "ip");
        public final static Property VisitCount = new Property(10, int.class, "visitCount", false, "visit_count");
        public final static Property CookieId = new Property(11, String.class, "cookieId", false, "cookie_id");
        public final static Property Language = new Property(12, String.class, "language", false, "language");
        public final static Property Country = new Property(13, String.class, "country", false, "country");
        public final static Property Province = new Property(14, String.class, "province", false, "province");
        public final static Property City = new Property(15, String.class, "city", false, "city");
        public final static Property OperatorId = new Property(16, String.class, "operatorId", false, "operator_id");
        /**
         * The four datetime properties and the durations from RequestTime to BrowseTime are
         * declared long, so their columns are NOT NULL and every insert binds a value for them.
         */
        public final static Property EnterDatetime = new Property(17, long.class, "enterDatetime", false, "enter_date_time");
        public final static Property CallDatetime = new Property(18, long.class, "callDatetime", false, "call_date_time");
        public final static Property AnswerDatetime = new Property(19, long.class, "answerDatetime", false, "answer_date_time");
        public final static Property EndDatetime = new Property(20, long.class, "endDatetime", false, "end_date_time");
        public final static Property JoinChattingType = new Property(21, int.class, "joinChattingType", false, "join_chatting_type");
        public final static Property TransferringCount = new Property(22, int.class, "transferringCount", false, "transferring_count");
        public final static Property MsgId = new Property(23, String.class, "msgId", false, "msg_id");
        public final static Property HasPushedEvaluated = new Property(24, boolean.class, "hasPushedEvaluated", false, "has_pushed_evaluated");
        public final static Property Os = new Property(25, String.class, "os", false, "os");
        public final static Property BrowserName = new Property(26, String.class, "browserName", false, "browser_name");
        public final static Property BrowserVersion = new Property(27, String.class, "browserVersion", false, "browser_version");
        public final static Property ScreenResolution = new Property(28, String.class, "screenResolution", false, "screen_resolution");
        public final static Property IsPhone = new Property(29, boolean.class, "isPhone", false, "is_phone");
        public final static Property Url = new Property(30, String.class, "url", false, "url");
        public final static Property Title = new Property(31, String.class, "title", false, "title");
        public final static Property SourceAddress = new Property(32, String.class, "sourceAddress", false, "source_address");
        /**
         * createTable quotes every column name, which lets a name such as key be used as a column
         * identifier.
         */
        public final static Property Key = new Property(33, String.class, "key", false, "key");
        public final static Property SearchEngines = new Property(34, String.class, "searchEngines", false, "search_engines");
        public final static Property Tag = new Property(35, String.class, "tag", false, "tag");
        public final static Property RequestTime = new Property(36, long.class, "requestTime", false, "request_time");
        public final static Property WaitTime = new Property(37, long.class, "waitTime", false, "wait_time");
        public final static Property BeginTime = new Property(38, long.class, "beginTime", false, "begin_time");
        public final static Property Question = new Property(39, String.class, "question", false, "question");
        public final static Property BeginChatType = new Property(40, int.class, "beginChatType", false, "begin_chat_type");
        public final static Property BrowseTime = new Property(41, long.class, "browseTime", false, "browse_time");
        public final static Property OfflineType = new Property(42, int.class, "offlineType", false, "offline_type");
        public final static Property ImAccount = new Property(43, String.class, "imAccount", false, "im_account");
        public final static Property ImOperatorAccount = new Property(44, String.class, "imOperatorAccount", false, "im_operator_account");
        /**
         * AccountId is the only boxed Long besides Id. Its column allows NULL, so bindValues skips
         * it when it is null, and readEntity returns null for a NULL cell instead of 0.
         */
        public final static Property AccountId = new Property(45, Long.class, "accountId", false, "account_id");
    }

    /**
     * Only the two-argument constructor fills this field; with the single-argument constructor it
     * stays null, and attachEntity then passes null to each entity.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO without a session, which leaves daoSession null.
     */
    public VisitorInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session, in addition to passing it to AbstractDao, so that
     * attachEntity can give it to the entities this DAO handles.
     */
    public VisitorInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already present. With false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order follows the Property ordinals shown in the trailing comments, and only
        // columns backed by Java primitives carry NOT NULL. Because id is INTEGER PRIMARY KEY
        // AUTOINCREMENT, SQLite assigns a fresh value whenever an insert leaves it NULL, and
        // AUTOINCREMENT keeps ids of deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"VISITOR_INFO\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"unread_num\" INTEGER NOT NULL ," + // 1: unreadNum
                "\"visitor_id\" TEXT," + // 2: visitorId
                "\"visitor_status\" INTEGER NOT NULL ," + // 3: visitorStatus
                "\"visitor_type\" INTEGER NOT NULL ," + // 4: visitorType
                "\"imtp\" TEXT," + // 5: imtp
                "\"surfer_online\" INTEGER NOT NULL ," + // 6: surferOnline
                "\"visitor_name\" TEXT," + // 7: visitorName
                "\"im_name\" TEXT," + // 8: imName
                "\"ip\" TEXT," + // 9: ip
                "\"visit_count\" INTEGER NOT NULL ," + // 10: visitCount
                "\"cookie_id\" TEXT," + // 11: cookieId
                "\"language\" TEXT," + // 12: language
                "\"country\" TEXT," + // 13: country
                "\"province\" TEXT," + // 14: province
                "\"city\" TEXT," + // 15: city
                "\"operator_id\" TEXT," + // 16: operatorId
                "\"enter_date_time\" INTEGER NOT NULL ," + // 17: enterDatetime
                "\"call_date_time\" INTEGER NOT NULL ," + // 18: callDatetime
                "\"answer_date_time\" INTEGER NOT NULL ," + // 19: answerDatetime
                "\"end_date_time\" INTEGER NOT NULL ," + // 20: endDatetime
                "\"join_chatting_type\" INTEGER NOT NULL ," + // 21: joinChattingType
                "\"transferring_count\" INTEGER NOT NULL ," + // 22: transferringCount
                "\"msg_id\" TEXT," + // 23: msgId
                "\"has_pushed_evaluated\" INTEGER NOT NULL ," + // 24: hasPushedEvaluated
                "\"os\" TEXT," + // 25: os
                "\"browser_name\" TEXT," + // 26: browserName
                "\"browser_version\" TEXT," + // 27: browserVersion
                "\"screen_resolution\" TEXT," + // 28: screenResolution
                "\"is_phone\" INTEGER NOT NULL ," + // 29: isPhone
                "\"url\" TEXT," + // 30: url
                "\"title\" TEXT," + // 31: title
                "\"source_address\" TEXT," + // 32: sourceAddress
                "\"key\" TEXT," + // 33: key
                "\"search_engines\" TEXT," + // 34: searchEngines
                "\"tag\" TEXT," + // 35: tag
                "\"request_time\" INTEGER NOT NULL ," + // 36: requestTime
                "\"wait_time\" INTEGER NOT NULL ," + // 37: waitTime
                "\"begin_time\" INTEGER NOT NULL ," + // 38: beginTime
                "\"question\" TEXT," + // 39: question
                "\"begin_chat_type\" INTEGER NOT NULL ," + // 40: beginChatType
                "\"browse_time\" INTEGER NOT NULL ," + // 41: browseTime
                "\"offline_type\" INTEGER NOT NULL ," + // 42: offlineType
                "\"im_account\" TEXT," + // 43: imAccount
                "\"im_operator_account\" TEXT," + // 44: imOperatorAccount
                "\"account_id\" INTEGER);"); // 45: accountId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table makes execSQL fail; with true, that case
        // does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VISITOR_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills the insert or update statement for one entity through greenDAO's Database wrapper.
     * Bind positions are one-based, so the field with Property ordinal n goes to position n + 1;
     * for example, AccountId at ordinal 45 binds at position 46. The SQLiteStatement variant below
     * does the same work and must stay identical to this one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VisitorInfo entity) {
        // A compiled statement can be reused for several entities. Clearing first ensures that
        // every position skipped below for a null field is bound as NULL, rather than keeping the
        // value from the previous entity.
        stmt.clearBindings();
 
        // A null id leaves position 1 as NULL, so on insert SQLite picks the next row id; a
        // non-null id is written exactly as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive-backed fields are bound without a null check because their columns are NOT
        // NULL and need a value on every write.
        stmt.bindLong(2, entity.getUnreadNum());
 
        // Every nullable String follows the same pattern: bind it when present, otherwise leave
        // the cleared position as NULL. An empty string is still bound as text, so it reads back
        // as an empty string, not as null.
        String visitorId = entity.getVisitorId();
        if (visitorId != null) {
            stmt.bindString(3, visitorId);
        }
        stmt.bindLong(4, entity.getVisitorStatus());
        stmt.bindLong(5, entity.getVisitorType());
 
        String imtp = entity.getImtp();
        if (imtp != null) {
            stmt.bindString(6, imtp);
        }
        // Booleans become 1L or 0L. For example, surferOnline true binds 1 at position 7, and
        // readEntity later restores true because the stored 1 differs from 0.
        stmt.bindLong(7, entity.getSurferOnline() ? 1L: 0L);
 
        String visitorName = entity.getVisitorName();
        if (visitorName != null) {
            stmt.bindString(8, visitorName);
        }
 
        String imName = entity.getImName();
        if (imName != null) {
            stmt.bindString(9, imName);
        }
 
        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(10, ip);
        }
        stmt.bindLong(11, entity.getVisitCount());
 
        String cookieId = entity.getCookieId();
        if (cookieId != null) {
            stmt.bindString(12, cookieId);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(13, language);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(14, country);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(15, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(16, city);
        }
 
        String operatorId = entity.getOperatorId();
        if (operatorId != null) {
            stmt.bindString(17, operatorId);
        }
        // Positions 18 to 23 are all primitive and bound one after another. They must match the
        // createTable order exactly, because values swapped between two INTEGER columns are stored
        // without any type error.
        stmt.bindLong(18, entity.getEnterDatetime());
        stmt.bindLong(19, entity.getCallDatetime());
        stmt.bindLong(20, entity.getAnswerDatetime());
        stmt.bindLong(21, entity.getEndDatetime());
        stmt.bindLong(22, entity.getJoinChattingType());
        stmt.bindLong(23, entity.getTransferringCount());
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(24, msgId);
        }
        // hasPushedEvaluated has ordinal 24, so it binds 1 or 0 at position 25.
        stmt.bindLong(25, entity.getHasPushedEvaluated() ? 1L: 0L);
 
        String os = entity.getOs();
        if (os != null) {
            stmt.bindString(26, os);
        }
 
        String browserName = entity.getBrowserName();
        if (browserName != null) {
            stmt.bindString(27, browserName);
        }
 
        String browserVersion = entity.getBrowserVersion();
        if (browserVersion != null) {
            stmt.bindString(28, browserVersion);
        }
 
        String screenResolution = entity.getScreenResolution();
        if (screenResolution != null) {
            stmt.bindString(29, screenResolution);
        }
        // isPhone has ordinal 29, so it binds 1 or 0 at position 30.
        stmt.bindLong(30, entity.getIsPhone() ? 1L: 0L);
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(31, url);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(32, title);
        }
 
        String sourceAddress = entity.getSourceAddress();
        if (sourceAddress != null) {
            stmt.bindString(33, sourceAddress);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(34, key);
        }
 
        String searchEngines = entity.getSearchEngines();
        if (searchEngines != null) {
            stmt.bindString(35, searchEngines);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(36, tag);
        }
        // The three time values occupy positions 37 to 39, between tag at 36 and question at 40.
        stmt.bindLong(37, entity.getRequestTime());
        stmt.bindLong(38, entity.getWaitTime());
        stmt.bindLong(39, entity.getBeginTime());
 
        String question = entity.getQuestion();
        if (question != null) {
            stmt.bindString(40, question);
        }
        stmt.bindLong(41, entity.getBeginChatType());
        stmt.bindLong(42, entity.getBrowseTime());
        stmt.bindLong(43, entity.getOfflineType());
 
        String imAccount = entity.getImAccount();
        if (imAccount != null) {
            stmt.bindString(44, imAccount);
        }
 
        String imOperatorAccount = entity.getImOperatorAccount();
        if (imOperatorAccount != null) {
            stmt.bindString(45, imOperatorAccount);
        }
 
        // Position 46 is the last one. A null accountId leaves it NULL, which readEntity turns
        // back into null.
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(46, accountId);
        }
    }

    /**
     * Performs the same bindings as the DatabaseStatement version, but on Android's
     * SQLiteStatement. Both methods write identical positions, so a row reads back the same
     * whichever path stored it.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VisitorInfo entity) {
        // Clearing is needed here for the same reason: skipped nullable fields must become NULL,
        // not the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUnreadNum());
 
        String visitorId = entity.getVisitorId();
        if (visitorId != null) {
            stmt.bindString(3, visitorId);
        }
        stmt.bindLong(4, entity.getVisitorStatus());
        stmt.bindLong(5, entity.getVisitorType());
 
        String imtp = entity.getImtp();
        if (imtp != null) {
            stmt.bindString(6, imtp);
        }
        stmt.bindLong(7, entity.getSurferOnline() ? 1L: 0L);
 
        String visitorName = entity.getVisitorName();
        if (visitorName != null) {
            stmt.bindString(8, visitorName);
        }
 
        String imName = entity.getImName();
        if (imName != null) {
            stmt.bindString(9, imName);
        }
 
        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(10, ip);
        }
        stmt.bindLong(11, entity.getVisitCount());
 
        String cookieId = entity.getCookieId();
        if (cookieId != null) {
            stmt.bindString(12, cookieId);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(13, language);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(14, country);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(15, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(16, city);
        }
 
        String operatorId = entity.getOperatorId();
        if (operatorId != null) {
            stmt.bindString(17, operatorId);
        }
        stmt.bindLong(18, entity.getEnterDatetime());
        stmt.bindLong(19, entity.getCallDatetime());
        stmt.bindLong(20, entity.getAnswerDatetime());
        stmt.bindLong(21, entity.getEndDatetime());
        stmt.bindLong(22, entity.getJoinChattingType());
        stmt.bindLong(23, entity.getTransferringCount());
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(24, msgId);
        }
        stmt.bindLong(25, entity.getHasPushedEvaluated() ? 1L: 0L);
 
        String os = entity.getOs();
        if (os != null) {
            stmt.bindString(26, os);
        }
 
        String browserName = entity.getBrowserName();
        if (browserName != null) {
            stmt.bindString(27, browserName);
        }
 
        String browserVersion = entity.getBrowserVersion();
        if (browserVersion != null) {
            stmt.bindString(28, browserVersion);
        }
 
        String screenResolution = entity.getScreenResolution();
        if (screenResolution != null) {
            stmt.bindString(29, screenResolution);
        }
        stmt.bindLong(30, entity.getIsPhone() ? 1L: 0L);
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(31, url);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(32, title);
        }
 
        String sourceAddress = entity.getSourceAddress();
        if (sourceAddress != null) {
            stmt.bindString(33, sourceAddress);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(34, key);
        }
 
        String searchEngines = entity.getSearchEngines();
        if (searchEngines != null) {
            stmt.bindString(35, searchEngines);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(36, tag);
        }
        stmt.bindLong(37, entity.getRequestTime());
        stmt.bindLong(38, entity.getWaitTime());
        stmt.bindLong(39, entity.getBeginTime());
 
        String question = entity.getQuestion();
        if (question != null) {
            stmt.bindString(40, question);
        }
        stmt.bindLong(41, entity.getBeginChatType());
        stmt.bindLong(42, entity.getBrowseTime());
        stmt.bindLong(43, entity.getOfflineType());
 
        String imAccount = entity.getImAccount();
        if (imAccount != null) {
            stmt.bindString(44, imAccount);
        }
 
        String imOperatorAccount = entity.getImOperatorAccount();
        if (imOperatorAccount != null) {
            stmt.bindString(45, imOperatorAccount);
        }
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(46, accountId);
        }
    }

    /**
     * Runs when greenDAO attaches an entity to this DAO. It lets the base class do its own
     * attaching first, then hands the entity this DAO's session through __setDaoSession.
     */
    @Override
    protected final void attachEntity(VisitorInfo entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the primary key from the column at offset, returning null when that cell is NULL.
     * Offset is the index of this entity's first column in the row: 0 for a plain query, or a
     * larger number when these columns follow another table's columns in a joined result.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new VisitorInfo from 46 consecutive cursor columns starting at offset, passing the
     * values to the constructor in Property order. With offset 10, for example, id comes from
     * column 10 and accountId from column 55.
     */
    @Override
    public VisitorInfo readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first, so a NULL text or Long becomes null.
        // Primitive columns are read directly. Booleans are restored by testing getShort against
        // 0, so any nonzero stored value reads as true.
        VisitorInfo entity = new VisitorInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // unreadNum
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // visitorId
            cursor.getInt(offset + 3), // visitorStatus
            cursor.getInt(offset + 4), // visitorType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imtp
            cursor.getShort(offset + 6) != 0, // surferOnline
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // visitorName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // imName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ip
            cursor.getInt(offset + 10), // visitCount
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // cookieId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // language
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // country
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // province
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // city
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // operatorId
            cursor.getLong(offset + 17), // enterDatetime
            cursor.getLong(offset + 18), // callDatetime
            cursor.getLong(offset + 19), // answerDatetime
            cursor.getLong(offset + 20), // endDatetime
            cursor.getInt(offset + 21), // joinChattingType
            cursor.getInt(offset + 22), // transferringCount
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // msgId
            cursor.getShort(offset + 24) != 0, // hasPushedEvaluated
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // os
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // browserName
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // browserVersion
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // screenResolution
            cursor.getShort(offset + 29) != 0, // isPhone
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // url
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // title
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // sourceAddress
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // key
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // searchEngines
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // tag
            cursor.getLong(offset + 36), // requestTime
            cursor.getLong(offset + 37), // waitTime
            cursor.getLong(offset + 38), // beginTime
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // question
            cursor.getInt(offset + 40), // beginChatType
            cursor.getLong(offset + 41), // browseTime
            cursor.getInt(offset + 42), // offlineType
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // imAccount
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // imOperatorAccount
            cursor.isNull(offset + 45) ? null : cursor.getLong(offset + 45) // accountId
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row at offset instead of creating a
     * new object, which lets an instance already in memory be refreshed in place. The offsets and
     * null handling match the constructing readEntity above.
     */
    @Override
    public void readEntity(Cursor cursor, VisitorInfo entity, int offset) {
        // The id comes from offset + 0, the same column readKey reads.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUnreadNum(cursor.getLong(offset + 1));
        entity.setVisitorId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVisitorStatus(cursor.getInt(offset + 3));
        entity.setVisitorType(cursor.getInt(offset + 4));
        entity.setImtp(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // A stored 1 gives true and a stored 0 gives false; the same rule applies at offsets 24
        // and 29.
        entity.setSurferOnline(cursor.getShort(offset + 6) != 0);
        entity.setVisitorName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIp(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVisitCount(cursor.getInt(offset + 10));
        entity.setCookieId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLanguage(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCountry(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setProvince(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCity(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOperatorId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setEnterDatetime(cursor.getLong(offset + 17));
        entity.setCallDatetime(cursor.getLong(offset + 18));
        entity.setAnswerDatetime(cursor.getLong(offset + 19));
        entity.setEndDatetime(cursor.getLong(offset + 20));
        entity.setJoinChattingType(cursor.getInt(offset + 21));
        entity.setTransferringCount(cursor.getInt(offset + 22));
        entity.setMsgId(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setHasPushedEvaluated(cursor.getShort(offset + 24) != 0);
        entity.setOs(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setBrowserName(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setBrowserVersion(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setScreenResolution(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setIsPhone(cursor.getShort(offset + 29) != 0);
        entity.setUrl(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setTitle(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setSourceAddress(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setKey(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setSearchEngines(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setTag(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setRequestTime(cursor.getLong(offset + 36));
        entity.setWaitTime(cursor.getLong(offset + 37));
        entity.setBeginTime(cursor.getLong(offset + 38));
        entity.setQuestion(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setBeginChatType(cursor.getInt(offset + 40));
        entity.setBrowseTime(cursor.getLong(offset + 41));
        entity.setOfflineType(cursor.getInt(offset + 42));
        entity.setImAccount(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setImOperatorAccount(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        // Offset 45 is the last column of this entity. A column appended to the table needs a
        // matching read here and in the constructing readEntity.
        entity.setAccountId(cursor.isNull(offset + 45) ? null : cursor.getLong(offset + 45));
     }
    
    /**
     * Receives the row id SQLite produced for the insert and writes it into the entity, so a later
     * hasKey or update on the same object sees the stored key. For example, inserting an entity
     * with a null id into a new, empty table gives rowId 1, and getId then returns 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(VisitorInfo entity, long rowId) {
        entity.setId(rowId);
        // The same value is returned as greenDAO's Long key for the entity.
        return rowId;
    }
    
    /**
     * A null entity yields a null key rather than an exception. An entity whose id is still null
     * also yields null, which marks it as not yet stored.
     */
    @Override
    public Long getKey(VisitorInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once updateKeyAfterInsert or readEntity has set a non-null id, or when the caller
     * assigned one.
     */
    @Override
    public boolean hasKey(VisitorInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells greenDAO that update operations are permitted for this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
