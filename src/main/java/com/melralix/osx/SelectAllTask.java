package com.melralix.osx;

/**
 * Selects the whole page.
 */
class SelectAllTask extends CanvasTask {

	public SelectAllTask(NativeBrowserCanvas canvas) {
		super(canvas);
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(170, null);
			return false;
		}
		return true;
	}
}
