/*
 * Stores operator accounts in the greenDAO Account table, keyed by the pair of company id and
 * operator id. Saving updates the row matching the pair or inserts a new one, and lookups use the
 * same pair. Deletion goes by row id, and every call reaches the shared DatabaseHolder session.
 */
package com.lornetec.saas.mudole.data;

import android.text.TextUtils;

import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.db.dao.AccountDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AccountModule extends BaseDaoModule<Account> {
    /**
     * 保存一个账号
     */
    public long saveAccount(Account account) {
        // Returns the row id. An existing match is overwritten under its own id; otherwise the id
        // is cleared so insert gets a new one. If the lookup or update throws, for example when
        // unique() finds two rows for the pair, 0 is returned and nothing is inserted.
        QueryBuilder<Account> qb = getAccountDao().queryBuilder();
        qb.where(qb.and(AccountDao.Properties.CompanyId.eq(account.getCompanyId()), AccountDao.Properties.OperatorId.eq(account.getOperatorId())));
        try {
            Account oldAccount = qb.unique();

            if (oldAccount != null) {
                account.setId(oldAccount.getId());
                getAccountDao().update(account);
                return account.getId();
            } else {
                account.setId(null);
            }
        } catch (Exception e) {
            return 0;
        }
        return getAccountDao().insert(account);
    }

    /**
     * 根据条件查找账号
     */
    public Account findAccount(String companyId, String operatorId) {
        if (TextUtils.isEmpty(companyId) || TextUtils.isEmpty(operatorId)) {
            return null;
        }
        // unique() is outside any try here, so two rows for the pair throw to the caller.
        QueryBuilder<Account> qb = getAccountDao().queryBuilder();
        qb.where(qb.and(AccountDao.Properties.CompanyId.eq(companyId), AccountDao.Properties.OperatorId.eq(operatorId)));
        return qb.unique();
    }

    /**
     * 获取所有账号
     */
    public List<Account> getAllAccounts() {
        return getAccountDao().loadAll();
    }

    /**
     * 删除账号信息
     */
    public void deleteAccount(Account account) {
        getAccountDao().deleteByKey(account.getId());
    }

    private AccountDao getAccountDao() {
        return holder.getDaoSession().getAccountDao();
    }
}
