package com.fenvoza.platform;

import com.fenvoza.framework.Config;
import com.fenvoza.framework.extend.ExtendManager;
import com.fenvoza.framework.extend.plugin.PluginConfig;
import com.fenvoza.framework.extend.plugin.PluginException;
import com.fenvoza.framework.extend.plugin.PluginManager;
import com.fenvoza.platform.privilege.AbstractMenuPriv;
import com.fenvoza.product.ProductPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform's start-up: loads the settings, starts the extensions, shows the
 * product's version and the registered menu privileges, then stops the plug-ins.
 */
public class Application {
	public static void main(String[] args) throws PluginException {
		Config.loadConfig();
		ExtendManager.getInstance().start();
		System.out.println("Product version: " + ProductPlugin.getVersion());
		Map<String, String> menus = new HashMap<>();
		for (PluginConfig pc : PluginManager.getInstance().getAllPluginConfig()) {
			menus.putAll(pc.getMenus());
		}
		for (Object item : ExtendManager.getInstance().getExtendItems(AbstractMenuPriv.ExtendPointID)) {
			AbstractMenuPriv priv = (AbstractMenuPriv) item;
			System.out.println("Menu privilege " + priv.getClass().getName() + ": menu " + priv.getMenuID() + " ("
					+ menus.get(priv.getMenuID()) + ")");
		}
		ExtendManager.getInstance().stop();
	}
}
