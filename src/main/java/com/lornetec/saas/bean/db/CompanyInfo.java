/*
 * Stores one company row that Account rows point to by id. It holds the company's string id plus
 * the last company FAQ version and FAQ link version, both as longs. The no-argument constructor
 * leaves id null, companyId empty and both versions at -1; the full constructor sets all four
 * fields as given.
 */
package com.lornetec.saas.bean.db;

/**
 * 企业公司表，企业id, faq版本，faqLink版本
 */
public class CompanyInfo implements DBBean {
    private Long id;
    private String companyId = "";
    /**
     * Starts at -1 with the no-argument constructor and is compared nowhere in this class.
     */
    private long lastCompanyFaqVersion = -1;
    private long lastFaqLinkVersion = -1;

    public CompanyInfo() {
    }

    public CompanyInfo(Long id, String companyId,
            long lastCompanyFaqVersion, long lastFaqLinkVersion) {
        this.id = id;
        this.companyId = companyId;
        this.lastCompanyFaqVersion = lastCompanyFaqVersion;
        this.lastFaqLinkVersion = lastFaqLinkVersion;
    }
    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getCompanyId() {
        return companyId;
    }
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
    public long getLastCompanyFaqVersion() {
        return this.lastCompanyFaqVersion;
    }
    public void setLastCompanyFaqVersion(long lastCompanyFaqVersion) {
        this.lastCompanyFaqVersion = lastCompanyFaqVersion;
    }
    public long getLastFaqLinkVersion() {
        return this.lastFaqLinkVersion;
    }
    public void setLastFaqLinkVersion(long lastFaqLinkVersion) {
        this.lastFaqLinkVersion = lastFaqLinkVersion;
    }

}
