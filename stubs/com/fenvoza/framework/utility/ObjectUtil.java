package com.fenvoza.framework.utility;

/**
 * Stand-in for the platform's ObjectUtil.
 */
public class ObjectUtil {
	public static boolean empty(Object o) {
		return o == null || o.toString().isEmpty();
	}
}
