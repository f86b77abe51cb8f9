package com.melralix.osx;

/**
 * Selects the whole page.
 */
class SelectAllTask extends MessageTask {

	public SelectAllTask(NativeBrowserCanvas canvas) {
		// Message 170 takes no argument; it is queued until the view exists.
		super(canvas, 170, null);
	}
}
