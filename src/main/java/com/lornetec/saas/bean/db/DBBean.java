/*
 * Marker interface with no methods, implemented by Account and CompanyInfo.
 */
package com.lornetec.saas.bean.db;

public interface DBBean {
}
