/*
 * Opens the app's greenDAO database once per process and hands out the single DaoSession that
 * every table module uses.
 */
package com.lornetec.saas.mudole.data;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.saas.bean.db.dao.DaoMaster;
import com.lornetec.saas.bean.db.dao.DaoSession;

import org.greenrobot.greendao.query.QueryBuilder;

public class DatabaseHolder {
    private static DatabaseHolder instance;

    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private DatabaseHolder() {
        if (instance == null) {
            // The writable database is opened at construction. greenDAO's DevOpenHelper drops and
            // recreates all tables when the schema version changes.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ApplicationHelper.getApplicationContext(), "live800_saas_db", null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
            daoSession = daoMaster.newSession();
            // Keeps greenDAO logging of generated SQL and bound values off.
            QueryBuilder.LOG_SQL = false;
            QueryBuilder.LOG_VALUES = false;
        }
    }

    public static DatabaseHolder getInstance() {
        // Double-checked creation, so calls after the first skip the lock.
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseHolder();
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
