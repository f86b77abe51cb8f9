package com.melralix.osx;

/**
 * Sets the cookie mode (setCookieMode), one of IMozillaBrowserCanvas.COOKIE_*.
 */
class SetCookieModeTask extends MessageTask {

	public SetCookieModeTask(NativeBrowserCanvas canvas, int mode) {
		// The mode is sent unchecked; pass one of the COOKIE_* values.
		super(canvas, 270, new Integer(mode));
	}
}
