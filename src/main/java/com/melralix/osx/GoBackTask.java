package com.melralix.osx;

/**
 * Goes back in the browser's history.
 */
class GoBackTask extends MessageTask {

	public GoBackTask(NativeBrowserCanvas canvas) {
		// Message 120 has no argument; CanGoBackTask asks whether it would succeed.
		super(canvas, 120, null);
	}
}
