package com.melralix.osx;

/**
 * Sets the hosts the proxy is bypassed for.
 */
class SetProxyBypassesTask extends CanvasTask {
	protected String bypasses;

	public SetProxyBypassesTask(NativeBrowserCanvas canvas, String bypasses) {
		super(canvas);
		this.bypasses = bypasses;
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(310, bypasses);
			return false;
		}
		return true;
	}
}
