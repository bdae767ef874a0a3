package com.fenvoza.framework.utility;

/**
 * Stand-in for the platform's Errorx: shows an error to the user, here on standard error.
 */
public class Errorx {
	public static void addError(String message) {
		System.err.println("Error: " + message);
	}
}
