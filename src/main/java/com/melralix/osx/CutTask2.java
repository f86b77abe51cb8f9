package com.melralix.osx;

/**
 * Cuts the selection to the clipboard.
 */
class CutTask2 extends CanvasTask {

	public CutTask2(NativeBrowserCanvas canvas) {
		super(canvas);
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(190, null);
			return false;
		}
		return true;
	}
}
