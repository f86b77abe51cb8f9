package com.melralix.osx;

/**
 * Goes forward in the browser's history.
 */
class GoForwardTask extends MessageTask {

	public GoForwardTask(NativeBrowserCanvas canvas) {
		// Message 130 has no argument; CanGoForwardTask asks whether it would succeed.
		super(canvas, 130, null);
	}
}
