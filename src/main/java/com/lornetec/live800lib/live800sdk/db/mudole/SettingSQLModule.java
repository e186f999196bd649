/*
 * Persists Setting rows through the DAO passed in at construction. saveData keeps a single row by
 * overwriting whichever row already exists. deleteDataById and queryDataById work by primary key
 * and throw IllegalArgumentException for a null or negative id.
 */
package com.lornetec.live800lib.live800sdk.db.mudole;

import com.lornetec.live800lib.live800sdk.db.bean.Setting;
import com.lornetec.live800lib.live800sdk.db.dao.SettingDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 设置表的增删查改实现类
 */

public class SettingSQLModule extends IDB<Setting> {

    private SettingDao settingDao;

    SettingSQLModule(SettingDao settingDao, QueryBuilder<Setting> settingSQLRunnable) {
        this.settingDao = settingDao;
    }

    @Override
    public void deleteDataById(Setting setting) {
        if (setting == null) {
            throw new IllegalArgumentException("setting is null");
        }
        Long settingId = setting.getId();
        if (settingId == null || settingId < 0) {
            throw new IllegalArgumentException("settingId is null");
        }
        settingDao.deleteByKey(settingId);
    }

    @Override
    public Setting queryDataById(long settingId) {
        if (settingId < 0) {
            throw new IllegalArgumentException("id<0");
        }
        return settingDao.load(settingId);
    }

    @Override
    public long saveData(Setting setting) {
        if (setting == null) {
            throw new IllegalArgumentException("setting is null");
        }
        // An unfiltered unique() query returns the one stored row, or null when the table is
        // empty; greenDAO's unique() throws if the table holds more than one row.
        Setting setting1 = settingDao.queryBuilder().unique();

        if (setting1 == null) {
            // With no row yet, the id is cleared so the insert assigns a new key, and insert
            // returns that key.
            setting.setId(null);
            return settingDao.insert(setting);
        } else {
            // Otherwise the caller's object takes the stored row's id, so update overwrites that
            // row whatever id the object came in with.
            setting.setId(setting1.getId());
            settingDao.update(setting);
            return setting.getId();
        }

    }
}
