/*
 * Plain account record: the constructor and setters store each value unchanged and the getters
 * return it, with no checks.
 */
package com.lornetec.live800lib.live800sdk.db.bean;

/**
 * 一个访客账号: userAccount is the host's user id, token the one the server gave at connect.
 */
public class Account {

    /**
     * Boxed, so it is null rather than 0 after the no-argument constructor; unboxing it while null
     * throws NullPointerException.
     */
    private Long id;
    private String userAccount;
    private String token;

    public Account() {
    }

    public Account(Long id, String userAccount, String token) {
        this.id = id;
        this.userAccount = userAccount;
        this.token = token;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
