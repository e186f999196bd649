/*
 * Wraps OperatorDao with IllegalArgumentException checks and an upsert keyed on operatorServerId.
 * saveData updates the row that shares this server id under its stored key, or inserts a new one.
 * When the server id is null or empty, it returns -1 without touching the table. queryDataByOId
 * does the same server-id lookup for reads, while loads and deletes by primary key go straight to
 * the DAO.
 */
package com.lornetec.live800lib.live800sdk.db.mudole;

import com.lornetec.live800lib.live800sdk.db.bean.Operator;
import com.lornetec.live800lib.live800sdk.db.dao.OperatorDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Operator的增删改查
 */
public class OperatorSQLModule extends IDB<Operator> {

    private OperatorDao operatorDao;

    OperatorSQLModule(OperatorDao operatorDao, QueryBuilder<Operator> builder) {
        this.operatorDao = operatorDao;
    }

    @Override
    public void deleteDataById(Operator data) {
        if (data == null) {
            throw new IllegalArgumentException("operator is null");
        }
        Long operatorId = data.getId();
        // A null or negative key is rejected before the delete; zero passes.
        if (operatorId == null || operatorId < 0) {
            throw new IllegalArgumentException("operator is null");
        }
        operatorDao.deleteByKey(operatorId);
    }

    @Override
    public Operator queryDataById(long id) {
        if (id < 0) {
            throw new IllegalArgumentException("id<0");
        }
        return operatorDao.load(id);
    }

    /**
     * 查询数据库
     */
    public Operator queryDataByOId(String operatorId) {
        // unique returns null when no operator has this server id and throws if several do.
        QueryBuilder<Operator> builder = operatorDao.queryBuilder();
        builder.where(OperatorDao.Properties.OperatorServerId.eq(operatorId));
        return builder.unique();
    }

    /**
     * 保存数据库
     */
    @Override
    public long saveData(Operator data) {
        long id;
        if (data == null) {
            throw new IllegalArgumentException("operator is null");
        } else {
            String OperatorServerId = data.getOperatorServerId();
            if (OperatorServerId == null || OperatorServerId.length() == 0) {
                // -1 marks that nothing was written; the entity and the table are left unchanged.
                id = -1;
            } else {
                Operator oldOperator;
                QueryBuilder<Operator> builder = operatorDao.queryBuilder();
                builder.where(OperatorDao.Properties.OperatorServerId.eq(OperatorServerId));
                oldOperator = builder.unique();
                if (oldOperator != null) {
                    // The stored id is reused so that update overwrites the matching row, and the
                    // returned id is that row's key.
                    data.setId(oldOperator.getId());
                    operatorDao.update(data);
                    id = data.getId();
                } else {
                    data.setId(null);
                    id = operatorDao.insert(data);
                }
            }
        }
        return id;
    }
}
