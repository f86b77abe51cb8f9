package com.melralix.osx;

/**
 * Prints the page; with a code and a value it sends that message instead (510 scroll to x, 520 scroll to y).
 */
class PrintTask extends MessageTask {

	public PrintTask(NativeBrowserCanvas canvas) {
		super(canvas, 380, null);
	}

	public PrintTask(NativeBrowserCanvas canvas, int code, int value) {
		super(canvas, code, new Integer(value));
	}
}
