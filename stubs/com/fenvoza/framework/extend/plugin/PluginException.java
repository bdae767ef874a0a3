package com.fenvoza.framework.extend.plugin;

/**
 * Stand-in for the platform's PluginException.
 */
public class PluginException extends Exception {
}
