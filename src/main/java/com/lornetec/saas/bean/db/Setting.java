/*
 * Holds one row of app settings stored as a DBBean: the login account and company, four on/off
 * toggles and three serial-number strings. The no-arg constructor leaves the login strings empty,
 * every toggle true and the serial-number fields null, while the full constructor sets every field
 * from its arguments. The class only stores and returns values; nothing here reads or checks them.
 */
package com.lornetec.saas.bean.db;

/**
 * 设置内容
 */
public class Setting implements DBBean {
    /**
     * Boxed so a row not yet inserted can carry a null key.
     */
    private Long id;
    /**
     * Default to "" rather than null, unlike the serial-number fields below.
     */
    private String loginAccount = "";
    private String loginCompany = "";
    /**
     * All four toggles start true, so a Setting made with the no-arg constructor has every option
     * on.
     */
    private boolean isSoundAlert = true;
    private boolean isQuakeAlert = true;
    private boolean isAutoFaq = true;
    private boolean isDisplayVisitors = true;
    /**
     * These three default to null, so readers of a fresh Setting must allow for null here.
     */
    private String serialNumber;
    private String bindSerialNumberCompany;
    private String bindSerialNumberOperator;

    public Setting() {
    }

    /**
     * Sets every field, so none of the field defaults apply to objects built this way.
     */
    public Setting(Long id, String loginAccount, String loginCompany,
            boolean isSoundAlert, boolean isQuakeAlert, boolean isAutoFaq,
            boolean isDisplayVisitors, String serialNumber,
            String bindSerialNumberCompany, String bindSerialNumberOperator) {
        this.id = id;
        this.loginAccount = loginAccount;
        this.loginCompany = loginCompany;
        this.isSoundAlert = isSoundAlert;
        this.isQuakeAlert = isQuakeAlert;
        this.isAutoFaq = isAutoFaq;
        this.isDisplayVisitors = isDisplayVisitors;
        this.serialNumber = serialNumber;
        this.bindSerialNumberCompany = bindSerialNumberCompany;
        this.bindSerialNumberOperator = bindSerialNumberOperator;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getLoginCompany() {
        return loginCompany;
    }

    public void setLoginCompany(String loginCompany) {
        this.loginCompany = loginCompany;
    }

    /**
     * Boolean accessors use the getIs/setIs form, following the field names, rather than isX.
     */
    public boolean getIsSoundAlert() {
        return isSoundAlert;
    }

    public void setIsSoundAlert(boolean isSoundAlert) {
        this.isSoundAlert = isSoundAlert;
    }

    public boolean getIsQuakeAlert() {
        return isQuakeAlert;
    }

    public void setIsQuakeAlert(boolean isQuakeAlert) {
        this.isQuakeAlert = isQuakeAlert;
    }

    public boolean getIsAutoFaq() {
        return isAutoFaq;
    }

    public void setIsAutoFaq(boolean isAutoFaq) {
        this.isAutoFaq = isAutoFaq;
    }

    public boolean getIsDisplayVisitors() {
        return isDisplayVisitors;
    }

    public void setIsDisplayVisitors(boolean isDisplayVisitors) {
        this.isDisplayVisitors = isDisplayVisitors;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getBindSerialNumberCompany() {
        return this.bindSerialNumberCompany;
    }

    public void setBindSerialNumberCompany(String bindSerialNumberCompany) {
        this.bindSerialNumberCompany = bindSerialNumberCompany;
    }

    public String getBindSerialNumberOperator() {
        return this.bindSerialNumberOperator;
    }

    public void setBindSerialNumberOperator(String bindSerialNumberOperator) {
        this.bindSerialNumberOperator = bindSerialNumberOperator;
    }
}
