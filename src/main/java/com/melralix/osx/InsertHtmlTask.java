package com.melralix.osx;

/**
 * Pastes the clipboard at the selection.
 */
class InsertHtmlTask extends CanvasTask {

	public InsertHtmlTask(NativeBrowserCanvas canvas) {
		super(canvas);
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(200, null);
			return false;
		}
		return true;
	}
}
