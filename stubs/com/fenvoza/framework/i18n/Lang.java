package com.fenvoza.framework.i18n;

import java.util.Map;

/**
 * Stand-in for the platform's Lang: the messages that the upgrade shows; an unknown key shows
 * itself.
 */
public class Lang {
	private static final Map<String, String> texts = Map.of("Common.ExecuteSuccess", "执行成功", "Common.ExecuteFailed", "执行失败");

	public static String get(String key) {
		return texts.getOrDefault(key, key);
	}
}
