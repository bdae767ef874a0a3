/*
 * Menu privilege keyed by the data channel menu ID, with null as the second base argument.
 */
package com.fenvoza.product.privilege;

import com.fenvoza.platform.privilege.AbstractMenuPriv;

public class DataChannelPriv extends AbstractMenuPriv {
	public static final String MenuID = "MainMenus.DataChannel";

	public DataChannelPriv() {
		super(MenuID, null);
	}
}
