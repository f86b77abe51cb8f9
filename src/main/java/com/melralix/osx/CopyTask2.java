package com.melralix.osx;

/**
 * Copies the selection to the clipboard.
 */
class CopyTask2 extends CanvasTask {

	public CopyTask2(NativeBrowserCanvas canvas) {
		super(canvas);
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(180, null);
			return false;
		}
		return true;
	}
}
