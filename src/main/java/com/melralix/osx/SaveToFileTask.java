package com.melralix.osx;

/**
 * Sets the cookie mode (setCookieMode), one of IMozillaBrowserCanvas.COOKIE_*.
 */
class SaveToFileTask extends MessageTask {

	public SaveToFileTask(NativeBrowserCanvas canvas, int mode) {
		super(canvas, 270, new Integer(mode));
	}
}
