/*
 * Module for the VisitorInfo table that adds no methods to its base.
 */
package com.lornetec.saas.mudole.data;

import com.lornetec.saas.bean.db.VisitorInfo;

public class VisitorInfoModule extends BaseDaoModule<VisitorInfo> {
}
