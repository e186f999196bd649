/*
 * Treats the Setting table as a single record. Every save reads all rows, changes and updates the
 * first row loadAll returns, or inserts a new row when the table is empty, and returns the row id.
 * getSetting returns that same first row, or null when none exists.
 */
package com.lornetec.saas.mudole.data;

import com.lornetec.saas.bean.db.Setting;
import com.lornetec.saas.bean.db.dao.SettingDao;

import java.util.List;

public class SettingModule extends BaseDaoModule<Setting> {

    /**
     * 保存设置对象
     */
    public long saveSetting(Setting setting) {
        // On update only the login account and login company are copied from the argument, and the
        // row's other fields are kept. On insert the argument is stored whole.
        List<Setting> settings = getAllSettings();
        if (settings != null && settings.size() > 0) {
            Setting oldSetting = settings.get(0);
            oldSetting.setLoginAccount(setting.getLoginAccount());
            oldSetting.setLoginCompany(setting.getLoginCompany());
            getSettingDao().update(oldSetting);
            return oldSetting.getId();
        } else {
            return getSettingDao().insert(setting);
        }
    }

    /**
     * 存储序列号到设置中
     */
    public long saveSerialNumber(String serialNumber, String companyId, String loginAccount) {
        // The serial number is written together with the company and operator it is bound to, as
        // one unit on both paths.
        List<Setting> settings = getAllSettings();
        if (settings != null && settings.size() > 0) {
            Setting oldSetting = settings.get(0);
            oldSetting.setSerialNumber(serialNumber);
            oldSetting.setBindSerialNumberCompany(companyId);
            oldSetting.setBindSerialNumberOperator(loginAccount);
            getSettingDao().update(oldSetting);
            return oldSetting.getId();
        } else {
            Setting setting = new Setting();
            setting.setSerialNumber(serialNumber);
            setting.setBindSerialNumberCompany(companyId);
            setting.setBindSerialNumberOperator(loginAccount);
            return getSettingDao().insert(setting);
        }
    }

    /**
     * 保存自动FAQ设置
     */
    public long saveAutoFaq(Boolean isAutoFaq) {
        // On an empty table the new row carries only this flag, so fields set by the other save
        // methods start at their defaults.
        List<Setting> settings = getAllSettings();
        if (settings != null && settings.size() > 0) {
            Setting oldSetting = settings.get(0);
            oldSetting.setIsAutoFaq(isAutoFaq);
            getSettingDao().update(oldSetting);
            return oldSetting.getId();
        } else {
            Setting setting = new Setting();
            setting.setIsAutoFaq(isAutoFaq);
            return getSettingDao().insert(setting);
        }
    }

    /**
     * 保存是否显示访客设置
     */
    public long saveDisplayVisitors(Boolean isDisplayVisitors){
        // Same read-then-update-or-insert pattern, touching only the display-visitors flag.
        List<Setting> settings = getAllSettings();
        if (settings != null && settings.size() > 0) {
            Setting oldSetting = settings.get(0);
            oldSetting.setIsDisplayVisitors(isDisplayVisitors);
            getSettingDao().update(oldSetting);
            return oldSetting.getId();
        } else {
            Setting setting = new Setting();
            setting.setIsDisplayVisitors(isDisplayVisitors);
            return getSettingDao().insert(setting);
        }
    }
    /**
     * 获取设置对象
     */
    public Setting getSetting() {
        List<Setting> settings = getAllSettings();
        if (settings != null && settings.size() > 0) {
            return settings.get(0);
        } else {
            return null;
        }
    }

    /**
     * 获取所有的设置
     */
    public List<Setting> getAllSettings() {
        // Returns every row; the other methods use only the first.
        return getSettingDao().loadAll();
    }

    private SettingDao getSettingDao() {
        return holder.getDaoSession().getSettingDao();
    }
}
