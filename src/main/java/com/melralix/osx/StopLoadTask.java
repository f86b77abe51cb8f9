package com.melralix.osx;

/**
 * Stops loading the page.
 */
class StopLoadTask extends MessageTask {

	public StopLoadTask(NativeBrowserCanvas canvas) {
		// Stopping needs no argument, so the message carries null.
		super(canvas, 150, null);
	}
}
