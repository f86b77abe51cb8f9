package com.melralix.osx;

/**
 * Asks whether the browser can go forward; the answer is Integer 1 for yes.
 */
class CanGoForwardTask extends ResultTask {

	public CanGoForwardTask(NativeBrowserCanvas canvas, boolean inEventQueue) {
		super(canvas, inEventQueue);
	}

	public boolean task() {
		if (canvas.getBrowserHandle() != 0) {
			if (!inEventQueue) {
				canvas.sendMessage(1020, result);
			} else if (canvas instanceof SafariBrowserCanvas) {
				NativeMozillaLibrary.canGoForwardSafari(canvas.getBrowserHandle(), result);
			} else {
				NativeMozillaLibrary.canGoForward(canvas.getBrowserHandle(), result);
			}
			return false;
		}
		// No native view yet: answer 0 at once; returning false means this query is never retried.
		setResult(new Integer(0));
		return false;
	}
}
