package com.melralix.osx;

/**
 * Turns the proxy off (disableProxy).
 */
class DestroyTask extends CanvasTask {

	public DestroyTask(NativeBrowserCanvas canvas) {
		super(canvas);
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(300, new Integer(0));
			return false;
		}
		return true;
	}
}
