package com.melralix.osx;

import com.melralix.ProxySetting;

/**
 * Hands one proxy setting (protocol, server, port) to the browser.
 */
class SetProxyProtocolTask extends MessageTask {

	public SetProxyProtocolTask(NativeBrowserCanvas canvas, ProxySetting setting) {
		// Sent as an Object array in the order protocol, server, port, with the ints boxed.
		super(canvas, 320, new Object[] { new Integer(setting.getProtocol()), setting.getServer(), new Integer(setting.getPort()) });
	}
}
