package com.melralix.osx;

/**
 * Stops loading the page.
 */
class StopLoadTask extends CanvasTask {

	public StopLoadTask(NativeBrowserCanvas canvas) {
		super(canvas);
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(150, null);
			return false;
		}
		return true;
	}
}
