package com.fenvoza.framework.data;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

/**
 * Stand-in for the platform's Q: an SQL statement with its parameters, run over JDBC.
 */
public class Q {
	final String sql;
	final Object[] params;

	public Q(String sql, Object... params) {
		this.sql = sql;
		this.params = params;
	}

	/**
	 * One page of the result: pageIndex counts pages from 0.
	 */
	public DataTable fetch(int pageSize, int pageIndex) {
		Object[] paged = Arrays.copyOf(params, params.length + 2);
		paged[params.length] = pageSize * pageIndex;
		paged[params.length + 1] = pageSize;
		return new Q(sql + " OFFSET ? ROWS FETCH NEXT ? ROWS ONLY", paged).executeDataTable();
	}

	public DataTable executeDataTable() {
		try (Connection conn = DBConnPoolManager.getConnection();
				PreparedStatement ps = prepare(conn);
				ResultSet rs = ps.executeQuery()) {
			return new DataTable(rs);
		} catch (SQLException e) {
			throw new RuntimeException(sql, e);
		}
	}

	public int execute() {
		try (Connection conn = DBConnPoolManager.getConnection()) {
			return execute(conn);
		} catch (SQLException e) {
			throw new RuntimeException(sql, e);
		}
	}

	int execute(Connection conn) throws SQLException {
		try (PreparedStatement ps = prepare(conn)) {
			ps.execute();
			return ps.getUpdateCount();
		}
	}

	private PreparedStatement prepare(Connection conn) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			ps.setObject(i + 1, params[i]);
		}
		return ps;
	}
}
