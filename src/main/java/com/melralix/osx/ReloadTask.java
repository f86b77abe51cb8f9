package com.melralix.osx;

/**
 * Reloads the page with the given reload flag.
 */
class ReloadTask extends MessageTask {

	public ReloadTask(NativeBrowserCanvas canvas, int reloadFlag) {
		// The flag goes through unchecked as an Integer.
		super(canvas, 140, new Integer(reloadFlag));
	}
}
