package com.melralix.windows.applet;

import com.melralix.windows.NativeBrowserCanvas;

/**
 * Binds the applets of a page to the plug-in instances of their canvas.
 */
public class NativeAppletLibrary {

	public static void setPeer(AppletWrapper wrapper, JVMTagInfo jvmTagInfo,
			PluginTagInfo pluginTagInfo, NativeBrowserCanvas canvas, String instanceID) {
		// Overwrites any earlier binding; the arguments are not checked, so nulls are stored as
		// given.
		wrapper.canvas = canvas;
		wrapper.jvmTagInfo = jvmTagInfo;
		wrapper.pluginTagInfo = pluginTagInfo;
		wrapper.instanceID = instanceID;
	}
}
