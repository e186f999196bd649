package com.lornetec.live800lib.live800sdk.db.dao;

import com.lornetec.third.greendao.Property;

/**
 * Ordinals 0 to 3 follow the createTable column order; only Id is the primary key.
 */
public class SettingDao$Properties {
    public final static Property Id = new Property(0, Long.class, "id", true, "id");
    public final static Property Db_version = new Property(1, Long.class, "db_version", false, "db_version");
    public final static Property AnonymousVisitorId = new Property(2, String.class, "anonymousVisitorId", false, "anonymous_visitor_id");
    public final static Property AccountId = new Property(3, Long.class, "accountId", false, "account_id");
}
