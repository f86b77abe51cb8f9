package com.melralix.osx;

/**
 * Gets the top document of the page; the native side answers through setDocResult.
 */
class GetDocumentTask extends ResultTask {

	public GetDocumentTask(NativeBrowserCanvas canvas, boolean inEventQueue) {
		super(canvas, inEventQueue);
	}

	public boolean task() {
		if (canvas.getBrowserHandle() != 0) {
			if (inEventQueue) {
				NativeMozillaLibrary.getReturnMethod(canvas, 1060, result);
			} else {
				canvas.sendMessage(1060, result);
			}
			return false;
		}
		// No native view: answer null at once, so callers must handle a missing document.
		setResult(null);
		return false;
	}
}
