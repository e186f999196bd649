/*
 * Module for the CompanyInfo table that adds no methods to its base.
 */
package com.lornetec.saas.mudole.data;

import com.lornetec.saas.bean.db.CompanyInfo;

public class CompanyInfoModule extends BaseDaoModule<CompanyInfo> {
}
