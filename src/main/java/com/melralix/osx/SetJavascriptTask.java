package com.melralix.osx;

/**
 * Switches JavaScript on or off.
 */
class SetJavascriptTask extends MessageTask {

	public SetJavascriptTask(NativeBrowserCanvas canvas, boolean enabled) {
		// The flag travels as an Integer: 1 for enabled, 0 for disabled.
		super(canvas, 230, new Integer(enabled ? 1 : 0));
	}
}
