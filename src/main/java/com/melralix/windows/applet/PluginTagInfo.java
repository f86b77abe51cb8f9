package com.melralix.windows.applet;

/**
 * The object or embed tag of a page that an AppletWrapper runs.
 */
public class PluginTagInfo {
}
