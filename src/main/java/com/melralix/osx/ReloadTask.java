package com.melralix.osx;

/**
 * Reloads the page with the given reload flag.
 */
class ReloadTask extends CanvasTask {
	protected int reloadFlag;

	public ReloadTask(NativeBrowserCanvas canvas, int reloadFlag) {
		super(canvas);
		this.reloadFlag = reloadFlag;
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(140, new Integer(reloadFlag));
			return false;
		}
		return true;
	}
}
