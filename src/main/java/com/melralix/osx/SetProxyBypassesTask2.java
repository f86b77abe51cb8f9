package com.melralix.osx;

import com.melralix.ProxySetting;

/**
 * Hands one proxy setting (protocol, server, port) to the browser.
 */
class SetProxyBypassesTask2 extends CanvasTask {
	protected Object[] args = new Object[3];

	public SetProxyBypassesTask2(NativeBrowserCanvas canvas, ProxySetting setting) {
		super(canvas);
		args[0] = new Integer(setting.getProtocol());
		args[1] = setting.getServer();
		args[2] = new Integer(setting.getPort());
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(320, args);
			return false;
		}
		return true;
	}
}
