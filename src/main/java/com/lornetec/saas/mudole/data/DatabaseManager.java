/*
 * Process-wide entry point to the table modules. Its constructor builds all five, and each
 * module's base constructor fetches DatabaseHolder, so the first getInstance call also opens the
 * database. Only the account, message and setting modules have getters.
 */
package com.lornetec.saas.mudole.data;

import com.lornetec.saas.mudole.BaseModule;

public class DatabaseManager extends BaseModule {

    private static DatabaseManager instance;

    private AccountModule accountModule;
    private CompanyInfoModule companyInfoModule;
    private VisitorInfoModule visitorInfoModule;
    private MessageModule messageModule;
    private SettingModule settingModule;

    private DatabaseManager() {
        accountModule = new AccountModule();
        companyInfoModule = new CompanyInfoModule();
        visitorInfoModule = new VisitorInfoModule();
        messageModule = new MessageModule();
        settingModule = new SettingModule();
    }

    public AccountModule getAccountModule() {
        return accountModule;
    }

    public MessageModule getMessageModule() {
        return messageModule;
    }

    public SettingModule getSettingModule() {
        return settingModule;
    }

    public static DatabaseManager getInstance() {
        // Checks instance before and after taking the class lock, so concurrent first calls create
        // one manager and later calls take no lock.
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }
}
