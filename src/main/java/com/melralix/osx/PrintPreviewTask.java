package com.melralix.osx;

/**
 * Shows the print preview of the page.
 */
class PrintPreviewTask extends CanvasTask {

	public PrintPreviewTask(NativeBrowserCanvas canvas) {
		super(canvas);
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(410, null);
			return false;
		}
		return true;
	}
}
