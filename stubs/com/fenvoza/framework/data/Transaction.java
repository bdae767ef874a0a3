package com.fenvoza.framework.data;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's transaction: queued statements run on one connection and commit
 * together; on failure they roll back and the message is kept.
 */
public class Transaction {
	private final List<Q> list = new ArrayList<>();
	private String exceptionMessage;

	public void add(Q q) {
		list.add(q);
	}

	public boolean commit() {
		exceptionMessage = null;
		try (Connection conn = DBConnPoolManager.getConnection()) {
			conn.setAutoCommit(false);
			try {
				for (Q q : list) {
					q.execute(conn);
				}
				conn.commit();
				return true;
			} catch (SQLException e) {
				conn.rollback();
				throw e;
			}
		} catch (SQLException e) {
			exceptionMessage = e.getMessage();
			return false;
		} finally {
			list.clear();
		}
	}

	public String getExceptionMessage() {
		return exceptionMessage;
	}
}
