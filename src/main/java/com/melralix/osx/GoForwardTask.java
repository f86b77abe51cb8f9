package com.melralix.osx;

/**
 * Goes forward in the browser's history.
 */
class GoForwardTask extends CanvasTask {

	public GoForwardTask(NativeBrowserCanvas canvas) {
		super(canvas);
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(130, null);
			return false;
		}
		return true;
	}
}
