package com.melralix.windows.applet;

import com.melralix.windows.NativeBrowserCanvas;

/**
 * An applet of a page, bound by NativeAppletLibrary.setPeer to the
 * plug-in instance of the canvas that shows it.
 */
public class AppletWrapper {

	/**
	 * Set together by NativeAppletLibrary.setPeer; null until then.
	 */
	NativeBrowserCanvas canvas;
	JVMTagInfo jvmTagInfo;
	PluginTagInfo pluginTagInfo;
	String instanceID;
}
