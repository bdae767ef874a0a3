package com.fenvoza.framework.data;

/**
 * Stand-in for the platform's DBConnConfig: the database connection settings.
 */
public class DBConnConfig {
	public String DBType;
	public String JdbcURL;
	public String UserName;
	public String Password;
}
