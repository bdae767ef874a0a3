package com.fenvoza.framework.orm;

import com.fenvoza.framework.data.DataRow;
import com.fenvoza.framework.data.Q;

/**
 * Stand-in for the platform's DAO: one row of a table, its values set and read by column name in
 * any case.
 */
public abstract class DAO {
	final String table;
	final String[] columns;
	private final Object[] values;

	protected DAO(String table, String... columns) {
		this.table = table;
		this.columns = columns;
		this.values = new Object[columns.length];
	}

	private int indexOf(String name) {
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].equalsIgnoreCase(name)) {
				return i;
			}
		}
		throw new IllegalArgumentException(table + " has no column " + name);
	}

	public void setV(String name, Object v) {
		values[indexOf(name)] = v;
	}

	public Object getV(String name) {
		return values[indexOf(name)];
	}

	/**
	 * Copies every column of the row that this DAO has.
	 */
	public void setValue(DataRow dr) {
		for (int i = 0; i < columns.length; i++) {
			if (dr.containsKey(columns[i])) {
				values[i] = dr.get(columns[i]);
			}
		}
	}

	Q getInsertQ() {
		String marks = ",?".repeat(columns.length).substring(1);
		return new Q("insert into " + table + "(" + String.join(",", columns) + ") values(" + marks + ")", values.clone());
	}
}
