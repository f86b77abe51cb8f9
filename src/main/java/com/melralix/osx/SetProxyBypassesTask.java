package com.melralix.osx;

/**
 * Sets the hosts the proxy is bypassed for.
 */
class SetProxyBypassesTask extends MessageTask {

	public SetProxyBypassesTask(NativeBrowserCanvas canvas, String bypasses) {
		// The string goes on as given; null or empty is not checked here.
		super(canvas, 310, bypasses);
	}
}
