/*
 * Starts the plug-ins through ExtendManager, then checks that ProductPlugin reports version
 * 2.2.12300 and that the items under the menu-privilege extension point are exactly three, each
 * guarding a menu that the product plug-in's configuration declares.
 */
package com.fenvoza.product;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvoza.framework.extend.ExtendManager;
import com.fenvoza.framework.extend.plugin.PluginManager;
import com.fenvoza.platform.privilege.AbstractMenuPriv;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ProductPluginTest {
	@Test
	void startsWithItsVersionAndMenuPrivileges() {
		ExtendManager.getInstance().start();
		assertEquals("2.2.12300", ProductPlugin.getVersion());
		Map<String, String> menus = PluginManager.getInstance().getPluginConfig(ProductPlugin.ID).getMenus();
		List<String> privileges = new ArrayList<>();
		for (Object item : ExtendManager.getInstance().getExtendItems(AbstractMenuPriv.ExtendPointID)) {
			String menuID = ((AbstractMenuPriv) item).getMenuID();
			assertTrue(menus.containsKey(menuID), menuID);
			privileges.add(item.getClass().getSimpleName() + " " + menuID);
		}
		// The list is compared in order, so the privileges must also come back in exactly this
		// sequence.
		assertEquals(List.of("AdminWorkspacePriv MainMenus.AdminWorkspace", "DataChannelPriv MainMenus.DataChannel",
				"ModulesPriv MainMenus.Modules"), privileges);
	}
}
