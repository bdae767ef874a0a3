package com.fenvoza.framework.data;

import com.fenvoza.framework.Config;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Stand-in for the platform's DBConnPoolManager: connections from the Database.* settings, one per
 * call, with no pool.
 */
public class DBConnPoolManager {
	public static DBConnConfig getDBConnConfig() {
		DBConnConfig dcc = new DBConnConfig();
		dcc.DBType = Config.getValue("Database.Type");
		dcc.JdbcURL = Config.getValue("Database.URL");
		dcc.UserName = Config.getValue("Database.UserName");
		dcc.Password = Config.getValue("Database.Password");
		return dcc;
	}

	public static Connection getConnection() throws SQLException {
		DBConnConfig dcc = getDBConnConfig();
		return DriverManager.getConnection(dcc.JdbcURL, dcc.UserName, dcc.Password);
	}
}
