package com.fenvoza.framework.data;

/**
 * Stand-in for the platform's DataRow: one row, read by its table's current column names.
 */
public class DataRow {
	private final DataTable table;
	final Object[] values;

	DataRow(DataTable table, Object[] values) {
		this.table = table;
		this.values = values;
	}

	public boolean containsKey(String name) {
		return table.indexOf(name) >= 0;
	}

	public Object get(String name) {
		int i = table.indexOf(name);
		return i < 0 ? null : values[i];
	}

	public String getString(String name) {
		Object v = get(name);
		return v == null ? null : v.toString();
	}
}
