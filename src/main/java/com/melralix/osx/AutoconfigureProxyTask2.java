package com.melralix.osx;

/**
 * Sets the proxy auto-config URL.
 */
class AutoconfigureProxyTask2 extends CanvasTask {
	protected String url;

	public AutoconfigureProxyTask2(NativeBrowserCanvas canvas, String url) {
		super(canvas);
		this.url = url;
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(330, url);
			return false;
		}
		return true;
	}
}
