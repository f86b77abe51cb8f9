package com.melralix.osx;

/**
 * Turns the proxy off (disableProxy).
 */
class DestroyTask extends MessageTask {

	public DestroyTask(NativeBrowserCanvas canvas) {
		super(canvas, 300, new Integer(0));
	}
}
