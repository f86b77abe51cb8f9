package com.melralix.osx;

/**
 * Allows or blocks popup windows.
 */
class AllowPopupsTask extends CanvasTask {
	protected boolean allow;

	public AllowPopupsTask(NativeBrowserCanvas canvas, boolean allow) {
		super(canvas);
		this.allow = allow;
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(220, new Integer(allow ? 1 : 0));
			return false;
		}
		return true;
	}
}
