package com.melralix.osx;

/**
 * Turns the proxy on.
 */
class EnableProxyTask extends CanvasTask {

	public EnableProxyTask(NativeBrowserCanvas canvas) {
		super(canvas);
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(300, new Integer(1));
			return false;
		}
		return true;
	}
}
