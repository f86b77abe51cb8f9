package com.melralix.osx;

/**
 * Turns the proxy on.
 */
class EnableProxyTask extends MessageTask {

	public EnableProxyTask(NativeBrowserCanvas canvas) {
		// Same message 300 as DisableProxyTask, with 1 to switch the proxy on.
		super(canvas, 300, new Integer(1));
	}
}
