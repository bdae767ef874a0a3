package com.fenvoza.framework.extend;

import com.fenvoza.framework.extend.plugin.AbstractPlugin;
import com.fenvoza.framework.extend.plugin.PluginConfig;
import com.fenvoza.framework.extend.plugin.PluginException;
import com.fenvoza.framework.extend.plugin.PluginManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's ExtendManager: starts every plug-in that a descriptor declares and
 * creates the extension items that it lists, by extension point.
 */
public class ExtendManager {
	private static final ExtendManager instance = new ExtendManager();
	private final List<AbstractPlugin> plugins = new ArrayList<>();
	private final Map<String, List<Object>> items = new LinkedHashMap<>();
	private boolean started;

	public static ExtendManager getInstance() {
		return instance;
	}

	public synchronized void start() {
		if (started) {
			return;
		}
		try {
			for (PluginConfig pc : PluginManager.getInstance().getAllPluginConfig()) {
				AbstractPlugin plugin = (AbstractPlugin) newInstance(pc.getClassName());
				plugin.start();
				plugins.add(plugin);
				for (String[] item : pc.getExtendItems()) {
					items.computeIfAbsent(item[0], k -> new ArrayList<>()).add(newInstance(item[1]));
				}
			}
		} catch (ReflectiveOperationException | PluginException e) {
			throw new IllegalStateException("Starting the plug-ins failed", e);
		}
		started = true;
	}

	public List<Object> getExtendItems(String extendPointID) {
		return items.getOrDefault(extendPointID, List.of());
	}

	public synchronized void stop() throws PluginException {
		for (AbstractPlugin plugin : plugins) {
			plugin.stop();
		}
		plugins.clear();
		items.clear();
		started = false;
	}

	private static Object newInstance(String className) throws ReflectiveOperationException {
		return Class.forName(className).getDeclaredConstructor().newInstance();
	}
}
