package com.melralix.osx;

/**
 * Shows the print preview of the page.
 */
class PrintPreviewTask extends MessageTask {

	public PrintPreviewTask(NativeBrowserCanvas canvas) {
		// Message 410 takes no argument and is queued until the view exists.
		super(canvas, 410, null);
	}
}
