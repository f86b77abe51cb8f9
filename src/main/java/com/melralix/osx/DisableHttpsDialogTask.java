package com.melralix.osx;

/**
 * Switches the HTTPS dialog off (true) or on (false).
 */
class DisableHttpsDialogTask extends MessageTask {

	public DisableHttpsDialogTask(NativeBrowserCanvas canvas, boolean disable) {
		// Booleans cross to the native side as Integer 1 or 0.
		super(canvas, 250, new Integer(disable ? 1 : 0));
	}
}
