package com.fenvoza.framework.data;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the platform's DataTable: a query's rows; columns are found by name in any case.
 */
public class DataTable implements Iterable<DataRow> {
	private final List<DataColumn> columns = new ArrayList<>();
	private final List<DataRow> rows = new ArrayList<>();

	DataTable(ResultSet rs) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			columns.add(new DataColumn(md.getColumnLabel(i)));
		}
		while (rs.next()) {
			Object[] values = new Object[columns.size()];
			for (int i = 0; i < values.length; i++) {
				values[i] = rs.getObject(i + 1);
			}
			rows.add(new DataRow(this, values));
		}
	}

	int indexOf(String name) {
		for (int i = 0; i < columns.size(); i++) {
			if (columns.get(i).columnName.equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

	public DataColumn getDataColumn(String name) {
		int i = indexOf(name);
		return i < 0 ? null : columns.get(i);
	}

	/**
	 * A NULL counts as 0.
	 */
	public int getInt(int row, int col) {
		Object v = rows.get(row).values[col];
		return v == null ? 0 : ((Number) v).intValue();
	}

	@Override
	public Iterator<DataRow> iterator() {
		return rows.iterator();
	}
}
