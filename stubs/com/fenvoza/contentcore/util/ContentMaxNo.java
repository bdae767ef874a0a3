package com.fenvoza.contentcore.util;

import com.fenvoza.framework.data.Q;

/**
 * Stand-in for the platform's ContentMaxNo: hands out content IDs from the ContentID counter row
 * of ZDMaxNo.
 */
public class ContentMaxNo {
	public static synchronized long getMaxID() {
		new Q("update ZDMaxNo set MaxNo=MaxNo+1 where NoType=?", "ContentID").execute();
		return new Q("select MaxNo from ZDMaxNo where NoType=?", "ContentID").executeDataTable().getInt(0, 0);
	}
}
