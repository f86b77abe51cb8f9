package com.melralix.osx;

/**
 * Shows or hides the scroll bars (showScrollBars).
 */
class SetCookieModeTask extends MessageTask {

	public SetCookieModeTask(NativeBrowserCanvas canvas, boolean show) {
		super(canvas, 260, new Integer(show ? 1 : 0));
	}
}
