/*
 * Menu privilege keyed by the admin workspace menu ID, with null as the second base argument.
 */
package com.fenvoza.product.privilege;

import com.fenvoza.platform.privilege.AbstractMenuPriv;

public class AdminWorkspacePriv extends AbstractMenuPriv {
	public static final String MenuID = "MainMenus.AdminWorkspace";

	public AdminWorkspacePriv() {
		super(MenuID, null);
	}
}
