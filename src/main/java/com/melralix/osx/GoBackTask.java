package com.melralix.osx;

/**
 * Goes back in the browser's history.
 */
class GoBackTask extends CanvasTask {

	public GoBackTask(NativeBrowserCanvas canvas) {
		super(canvas);
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(120, null);
			return false;
		}
		return true;
	}
}
