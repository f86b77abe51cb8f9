package com.melralix.osx;

/**
 * Sets the cookie mode (setCookieMode), one of IMozillaBrowserCanvas.COOKIE_*.
 */
class SaveToFileTask extends CanvasTask {
	protected int mode;

	public SaveToFileTask(NativeBrowserCanvas canvas, int mode) {
		super(canvas);
		this.mode = mode;
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(270, new Integer(mode));
			return false;
		}
		return true;
	}
}
