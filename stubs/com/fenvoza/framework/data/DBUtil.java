package com.fenvoza.framework.data;

/**
 * Stand-in for the platform's DBUtil.
 */
public class DBUtil {
	public static int getCount(Q q) {
		return new Q("select count(*) from (" + q.sql + ") t", q.params).executeDataTable().getInt(0, 0);
	}
}
