/*
 * Menu privilege keyed by the modules menu ID, with null as the second base argument.
 */
package com.fenvoza.product.privilege;

import com.fenvoza.platform.privilege.AbstractMenuPriv;

public class ModulesPriv extends AbstractMenuPriv {
	public static final String MenuID = "MainMenus.Modules";

	public ModulesPriv() {
		super(MenuID, null);
	}
}
