/*
 * Writes rows of four entity types through a greenDAO session and reads them back. The checks
 * cover stored fields, defaults the entities fill in, and a to-one link from a message to its
 * account. Each test inserts, calls session.clear() and then queries, so every read comes from the
 * SQLite tables and not from the cached object that was inserted. setUp opens a new writable
 * session before each test, and the tests share no state beyond it.
 */
package com.lornetec.saas.bean.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.db.Message;
import com.lornetec.saas.bean.db.Setting;
import com.lornetec.saas.bean.db.VisitorInfo;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The store on the program's database: accounts, the settings row, visitors and messages are kept
 * and read back through the greenDAO session the data modules use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoStoreTest {
    /**
     * Opened anew in setUp for each test; every DAO used below comes from this session.
     */
    private DaoSession session;

    @Before
    public void setUp() {
        // DevOpenHelper takes the Robolectric application context and a database name; null for
        // the cursor factory means the default one is used.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "live800_saas_db", null);
        session = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    @Test
    public void accountIsFoundByCompanyAndOperator() {
        Account account = new Account();
        account.setCompanyId("8000001");
        account.setOperatorId("alice");
        account.setPassword("secret1");
        account.setIsAuto(true);
        account.setSelectedLoginStatus(2);
        account.setCompanyFaq("[{\"title\":\"t\"}]");
        long id = session.getAccountDao().insert(account);
        // Clearing the session's identity scope makes the query below build a new Account from the
        // stored row. Without it the inserted instance could come back, and the asserts would
        // prove nothing about what was persisted.
        session.clear();

        QueryBuilder<Account> qb = session.getAccountDao().queryBuilder();
        // The two conditions are joined with and(), so company id and operator id must both match.
        // unique() returns null when no row matches and throws when more than one does.
        qb.where(qb.and(AccountDao.Properties.CompanyId.eq("8000001"), AccountDao.Properties.OperatorId.eq("alice")));
        Account read = qb.unique();
        assertEquals(id, (long) read.getId());
        assertEquals("secret1", read.getPassword());
        assertTrue(read.getIsAuto());
        // isManager and privateFaqVer were never set, so this assert and the last one pin their
        // defaults: false and the string "-1".
        assertFalse(read.getIsManager());
        assertEquals(2, read.getSelectedLoginStatus());
        assertEquals("[{\"title\":\"t\"}]", read.getCompanyFaq());
        assertEquals("-1", read.getPrivateFaqVer());
    }

    @Test
    public void settingRowKeepsFlagsAndSerialBinding() {
        Setting setting = new Setting();
        setting.setIsAutoFaq(false);
        setting.setSerialNumber("ABCD12EFGH");
        setting.setBindSerialNumberCompany("8000001");
        setting.setBindSerialNumberOperator("alice");
        session.getSettingDao().insert(setting);
        session.clear();

        List<Setting> rows = session.getSettingDao().loadAll();
        // Exactly one row is expected, which holds only if each test starts with an empty Setting
        // table.
        assertEquals(1, rows.size());
        assertFalse(rows.get(0).getIsAutoFaq());
        // isDisplayVisitors was not set, so this checks that it defaults to true.
        assertTrue(rows.get(0).getIsDisplayVisitors());
        assertEquals("ABCD12EFGH", rows.get(0).getSerialNumber());
        assertEquals("alice", rows.get(0).getBindSerialNumberOperator());
    }

    @Test
    public void visitorRowRoundTrips() {
        VisitorInfo visitor = new VisitorInfo();
        visitor.setVisitorId("v1");
        visitor.setVisitorStatus(5);
        visitor.setImtp("wechat");
        visitor.setIMAccount("wx-user");
        visitor.setIsPhone(true);
        visitor.setUnreadNum(3);
        visitor.setBeginTime(1700000000000L);
        long id = session.getVisitorInfoDao().insert(visitor);
        session.clear();

        // load() looks the row up by the primary key that insert() returned.
        VisitorInfo read = session.getVisitorInfoDao().load(id);
        assertEquals("v1", read.getVisitorId());
        assertEquals(5, read.getVisitorStatus());
        assertEquals("wx-user", read.getImAccount());
        assertTrue(read.getIsPhone());
        assertEquals(3L, read.getUnreadNum());
        assertEquals(1700000000000L, read.getBeginTime());
        // No account was linked, so the foreign key reads back as null rather than zero.
        assertNull(read.getAccountId());
    }

    @Test
    public void messageResolvesItsAccount() {
        Account account = new Account();
        account.setCompanyId("8000001");
        account.setOperatorId("bob");
        // The account's generated key is passed into the message constructor so the message row
        // stores it as its account reference.
        long accountId = session.getAccountDao().insert(account);
        Message message = new Message(null, 7L, "v1", accountId, 0, "1001", Message.DIRECTION_LEFT,
                -1, Message.RECEIVED_STATUS_SUCCESS, 0L, 1700000000000L, "{\"messageContent\":\"hi\"}",
                "TextMessage", 100, 0);
        long messageId = session.getMessageDao().insert(message);
        session.clear();

        Message read = session.getMessageDao().load(messageId);
        assertEquals("TextMessage", read.getContentType());
        assertEquals(1700000000000L, read.getReceivedTime());
        // getAccount() resolves the linked Account from the stored key even after clear(), so the
        // relation is read through the session and not taken from the inserted object.
        assertEquals("bob", read.getAccount().getOperatorId());
    }
}
