package com.fenvoza.framework.data;

/**
 * Stand-in for the platform's DataColumn.
 */
public class DataColumn {
	String columnName;

	DataColumn(String columnName) {
		this.columnName = columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
}
