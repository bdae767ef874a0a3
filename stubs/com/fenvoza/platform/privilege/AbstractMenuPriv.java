package com.fenvoza.platform.privilege;

/**
 * Stand-in for the platform's AbstractMenuPriv: a privilege keyed by the menu that it guards.
 */
public abstract class AbstractMenuPriv {
	/**
	 * The extension point under which descriptors list their menu privileges.
	 */
	public static final String ExtendPointID = "com.fenvoza.platform.MenuPriv";

	private final String menuID;

	protected AbstractMenuPriv(String menuID, String memo) {
		this.menuID = menuID;
	}

	public String getMenuID() {
		return menuID;
	}
}
