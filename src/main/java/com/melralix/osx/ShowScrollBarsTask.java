package com.melralix.osx;

/**
 * Shows or hides the scroll bars (showScrollBars).
 */
class ShowScrollBarsTask extends MessageTask {

	public ShowScrollBarsTask(NativeBrowserCanvas canvas, boolean show) {
		// The flag travels as an Integer: 1 shows the bars, 0 hides them.
		super(canvas, 260, new Integer(show ? 1 : 0));
	}
}
