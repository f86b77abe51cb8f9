package com.melralix.osx;

/**
 * Sets the proxy auto-config URL.
 */
class AutoconfigureProxyTask extends MessageTask {

	public AutoconfigureProxyTask(NativeBrowserCanvas canvas, String url) {
		// Message 330 carries the auto-config URL unchanged.
		super(canvas, 330, url);
	}
}
