package com.melralix.osx;

/**
 * Sets the proxy auto-config URL.
 */
class AutoconfigureProxyTask2 extends MessageTask {

	public AutoconfigureProxyTask2(NativeBrowserCanvas canvas, String url) {
		super(canvas, 330, url);
	}
}
