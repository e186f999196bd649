/*
 * Wraps AccountDao with argument checks and an upsert keyed on userAccount. saveData looks for a
 * row with the same userAccount: if one exists, it overwrites that row under its stored id;
 * otherwise it inserts a new row. Deletes and loads go straight to the DAO by primary key. The
 * QueryBuilder passed to the constructor is not kept, and each lookup builds a fresh one from the
 * DAO.
 */
package com.lornetec.live800lib.live800sdk.db.mudole;

import com.lornetec.live800lib.live800sdk.db.bean.Account;
import com.lornetec.live800lib.live800sdk.db.dao.AccountDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Account的MODEL层
 */
public class AccountSQLModule extends IDB<Account> {

    private AccountDao accountDao;

    public AccountSQLModule(AccountDao accountDao, QueryBuilder<Account> builder) {
        this.accountDao = accountDao;
    }

    @Override
    public void deleteDataById(Account data) {
        if (data == null) {
            throw new RuntimeException("account is null");
        }
        accountDao.deleteByKey(data.getId());
    }

    public void deleteDataById(Long accountId) {
        if (accountId == null) {
            throw new RuntimeException("accountId is null");
        }
        // Zero is rejected along with negative values, so only ids of 1 or more reach deleteByKey.
        if (accountId <= 0) {
            throw new RuntimeException("accountId less zero");
        }
        accountDao.deleteByKey(accountId);
    }

    @Override
    public Account queryDataById(long id) {
        if (id < 0) {
            throw new RuntimeException("id <0");
        }
        return accountDao.load(id);
    }

    public Account queryDataForUserAccount(String userAccount) {
        if (userAccount == null || userAccount.length() == 0) {
            throw new RuntimeException("userAccount");
        }

        QueryBuilder<Account> queryBuilder = accountDao.queryBuilder();
        queryBuilder.where(AccountDao.Properties.UserAccount.eq(userAccount));
        // unique returns null when no account matches and throws if more than one row has this
        // userAccount.
        return queryBuilder.unique();
    }

    @Override
    public long saveData(Account data) {
        if (data == null) {
            throw new RuntimeException("account is null");
        }
        String useraccount = data.getUserAccount();
        if (useraccount == null || useraccount.length() == 0) {
            throw new RuntimeException("userAccount is null");
        } else {
            Account oldAccount;
            QueryBuilder<Account> queryBuilder = accountDao.queryBuilder();
            queryBuilder.where(AccountDao.Properties.UserAccount.eq(useraccount));
            oldAccount = queryBuilder.unique();
            if (oldAccount != null) {
                // Copying the stored id makes update target the existing row; any id the caller
                // had set is overwritten.
                data.setId(oldAccount.getId());
                accountDao.update(data);
                return data.getId();
            } else {
                // Clearing the id lets the table assign a fresh key, which insert returns.
                data.setId(null);
                return accountDao.insert(data);
            }
        }
    }
}
