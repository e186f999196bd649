/*
 * Lazily creates one process-wide SQLHelp that opens the "live800_saas_db_1" database through
 * greenDAO's DaoMaster.DevOpenHelper and exposes a single shared DaoSession. The database is
 * opened with the application context held by ChatData, so that context must be set before the
 * first getInstance call. DevOpenHelper drops and recreates all tables when the schema version
 * changes, so stored rows do not survive a schema upgrade.
 */
package com.lornetec.live800lib.live800sdk.db.mudole;

import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.live800sdk.db.dao.DaoMaster;
import com.lornetec.live800lib.live800sdk.db.dao.DaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 数据库SQLITE操作类
 */
public class SQLHelp{

    private static SQLHelp mInstance;

    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;


    private SQLHelp() {
        /**
         * 初始化EntityManagment(单例对象)
         */
        if (mInstance == null) {
            DaoMaster.DevOpenHelper mHelper = new DaoMaster.DevOpenHelper(
                    ChatData.getInstance().getAppContext(),
                    "live800_saas_db_1", null);
            // getWritableDatabase opens the database file, creating it if needed, on the calling
            // thread, so the first getInstance call does disk I/O.
            mDaoMaster = new DaoMaster(mHelper.getWritableDatabase());
            // Every DAO handed out by this class comes from this one session, and therefore shares
            // its identity scope.
            mDaoSession = mDaoMaster.newSession();
            // These flags are static, so SQL and bound values are not logged for any query builder
            // in the process.
            QueryBuilder.LOG_SQL = false;
            QueryBuilder.LOG_VALUES = false;
        }
    }

    public static SQLHelp getInstance() {
        if (mInstance == null) {
            // Locks on SQLModule.class, the same monitor used by SQLModule.getInstance, so the
            // first creation of either singleton is serialized with the other.
            synchronized (SQLModule.class) {
                if (mInstance == null) {
                    mInstance = new SQLHelp();
                }
            }
        }
        return mInstance;
    }

    public DaoSession getSession() {
        return mDaoSession;
    }

}
