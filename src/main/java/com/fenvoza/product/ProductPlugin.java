/*
 * Plugin class for the product module, with start and stop hooks that do nothing, plus a static
 * getter that reads the version from the plugin manager's configuration for ID.
 */
package com.fenvoza.product;

import com.fenvoza.framework.extend.plugin.AbstractPlugin;
import com.fenvoza.framework.extend.plugin.PluginConfig;
import com.fenvoza.framework.extend.plugin.PluginException;
import com.fenvoza.framework.extend.plugin.PluginManager;

public class ProductPlugin extends AbstractPlugin {
	/**
	 * Key that getVersion uses to look up this plugin's configuration.
	 */
	public static final String ID = "com.fenvoza.product";

	@Override
	public void start() throws PluginException {
	}

	@Override
	public void stop() throws PluginException {
	}

	public static String getVersion() {
		PluginConfig pc = PluginManager.getInstance().getPluginConfig(ID);
		return pc.getVersion();
	}
}
