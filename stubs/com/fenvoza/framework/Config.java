package com.fenvoza.framework;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Stand-in for the platform's Config: reads framework.properties from the class path; a system
 * property of the same name wins.
 */
public class Config {
	private static final Properties values = new Properties();
	private static boolean pluginContext;

	public static void setPluginContext(boolean flag) {
		pluginContext = flag;
	}

	public static void loadConfig() {
		try (InputStream in = Config.class.getResourceAsStream("/framework.properties")) {
			values.clear();
			values.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (String key : values.stringPropertyNames()) {
			values.setProperty(key, System.getProperty(key, values.getProperty(key)));
		}
	}

	public static String getValue(String key) {
		return values.getProperty(key);
	}
}
