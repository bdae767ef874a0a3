package com.fenvoza.contentcore.util;

import com.fenvoza.framework.data.DataRow;
import com.fenvoza.framework.data.Q;

/**
 * Stand-in for the platform's CatalogUtil.
 */
public class CatalogUtil {
	public static String getInnerCode(long catalogID) {
		return getInnerCode(String.valueOf(catalogID));
	}

	public static String getInnerCode(String catalogID) {
		for (DataRow dr : new Q("select InnerCode from ZCCatalog where ID=?", catalogID).executeDataTable()) {
			return dr.getString("InnerCode");
		}
		return null;
	}
}
