package com.melralix.osx;

/**
 * Scrolls the page: message 510 scrolls to x, 520 to y.
 */
class ScrollTask extends MessageTask {

	public ScrollTask(NativeBrowserCanvas canvas, int code, int value) {
		// The code is sent unchecked, so pass 510 or 520.
		super(canvas, code, new Integer(value));
	}
}
