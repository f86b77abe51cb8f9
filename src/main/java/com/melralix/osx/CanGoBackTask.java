package com.melralix.osx;

/**
 * Asks whether the browser can go back; the answer is Integer 1 for yes.
 */
class CanGoBackTask extends ResultTask {

	public CanGoBackTask(NativeBrowserCanvas canvas, boolean inEventQueue) {
		super(canvas, inEventQueue);
	}

	public boolean task() {
		if (canvas.getBrowserHandle() != 0) {
			if (!inEventQueue) {
				canvas.sendMessage(1010, result);
			} else if (canvas instanceof SafariBrowserCanvas) {
				NativeMozillaLibrary.canGoBackSafari(canvas.getBrowserHandle(), result);
			} else {
				NativeMozillaLibrary.canGoBack(canvas.getBrowserHandle(), result);
			}
			return false;
		}
		// No native view yet: answer 0 (cannot go back) at once instead of asking the native side.
		setResult(new Integer(0));
		return false;
	}
}
