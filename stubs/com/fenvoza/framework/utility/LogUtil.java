package com.fenvoza.framework.utility;

/**
 * Stand-in for the platform's LogUtil: info to standard output, errors to standard error.
 */
public class LogUtil {
	public static void info(Object message) {
		System.out.println("INFO " + message);
	}

	public static void error(Object message) {
		System.err.println("ERROR " + message);
	}
}
