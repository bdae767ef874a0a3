package com.fenvoza.framework.extend.plugin;

import java.net.URL;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the platform's PluginManager: reads every plugin.xml on the class path.
 */
public class PluginManager {
	private static PluginManager instance;
	private final Map<String, PluginConfig> configs = new LinkedHashMap<>();

	private PluginManager() {
		try {
			Enumeration<URL> urls = PluginManager.class.getClassLoader().getResources("plugin.xml");
			while (urls.hasMoreElements()) {
				PluginConfig pc = new PluginConfig(urls.nextElement());
				configs.put(pc.ID, pc);
			}
		} catch (Exception e) {
			throw new IllegalStateException("Reading the plug-in descriptors failed", e);
		}
	}

	public static synchronized PluginManager getInstance() {
		if (instance == null) {
			instance = new PluginManager();
		}
		return instance;
	}

	public PluginConfig getPluginConfig(String id) {
		return configs.get(id);
	}

	public Collection<PluginConfig> getAllPluginConfig() {
		return configs.values();
	}
}
