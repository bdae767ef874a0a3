package com.fenvoza.framework.orm;

import com.fenvoza.framework.data.Transaction;
import com.fenvoza.framework.utility.LogUtil;

import java.util.ArrayList;

/**
 * Stand-in for the platform's DAOSet: DAOs inserted together in one transaction.
 */
public class DAOSet<T extends DAO> extends ArrayList<T> {
	public boolean insert() {
		Transaction t = new Transaction();
		for (T dao : this) {
			t.add(dao.getInsertQ());
		}
		if (t.commit()) {
			return true;
		}
		LogUtil.error(t.getExceptionMessage());
		return false;
	}
}
