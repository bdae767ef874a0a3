package com.fenvoza.framework.extend.plugin;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the platform's PluginConfig: one plug-in descriptor (plugin.xml).
 */
public class PluginConfig {
	final String ID;
	private final String ClassName;
	private final String Version;
	private final Map<String, String> menus = new LinkedHashMap<>();
	private final List<String[]> extendItems = new ArrayList<>();

	PluginConfig(URL url) throws Exception {
		Element root;
		try (InputStream in = url.openStream()) {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		}
		ID = text(root, "id");
		ClassName = text(root, "class");
		Version = text(root, "version");
		NodeList nl = root.getElementsByTagName("menu");
		for (int i = 0; i < nl.getLength(); i++) {
			Element menu = (Element) nl.item(i);
			menus.put(menu.getAttribute("id"), menu.getAttribute("name"));
		}
		nl = root.getElementsByTagName("extendItem");
		for (int i = 0; i < nl.getLength(); i++) {
			Element item = (Element) nl.item(i);
			extendItems.add(new String[] { item.getAttribute("extendPoint"), item.getAttribute("class") });
		}
	}

	private static String text(Element root, String tag) {
		return root.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	public String getClassName() {
		return ClassName;
	}

	public String getVersion() {
		return Version;
	}

	/**
	 * The declared menus, ID to name.
	 */
	public Map<String, String> getMenus() {
		return menus;
	}

	/**
	 * The extension items, each as {extension point ID, class name}.
	 */
	public List<String[]> getExtendItems() {
		return extendItems;
	}
}
