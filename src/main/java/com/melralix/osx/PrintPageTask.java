package com.melralix.osx;

/**
 * Prints the page.
 */
class PrintPageTask extends CanvasTask {

	public PrintPageTask(NativeBrowserCanvas canvas) {
		super(canvas);
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(380, null);
			return false;
		}
		return true;
	}
}
