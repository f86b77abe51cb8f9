package com.melralix.osx;

/**
 * Shows or hides the scroll bars (showScrollBars).
 */
class SetCookieModeTask extends CanvasTask {
	protected boolean show;

	public SetCookieModeTask(NativeBrowserCanvas canvas, boolean show) {
		super(canvas);
		this.show = show;
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(260, new Integer(show ? 1 : 0));
			return false;
		}
		return true;
	}
}
