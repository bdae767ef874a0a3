package com.fenvoza.framework.extend.plugin;

/**
 * Stand-in for the platform's AbstractPlugin: what the platform starts and stops.
 */
public abstract class AbstractPlugin {
	public abstract void start() throws PluginException;

	public abstract void stop() throws PluginException;
}
