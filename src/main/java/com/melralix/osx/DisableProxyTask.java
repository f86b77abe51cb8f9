package com.melralix.osx;

/**
 * Turns the proxy off (disableProxy).
 */
class DisableProxyTask extends MessageTask {

	public DisableProxyTask(NativeBrowserCanvas canvas) {
		// Shares message 300 with EnableProxyTask; 0 here means off, 1 there means on.
		super(canvas, 300, new Integer(0));
	}
}
