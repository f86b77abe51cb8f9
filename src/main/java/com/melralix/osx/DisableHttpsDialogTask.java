package com.melralix.osx;

/**
 * Switches the HTTPS dialog off (true) or on (false).
 */
class DisableHttpsDialogTask extends CanvasTask {
	protected boolean disable;

	public DisableHttpsDialogTask(NativeBrowserCanvas canvas, boolean disable) {
		super(canvas);
		this.disable = disable;
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(250, new Integer(disable ? 1 : 0));
			return false;
		}
		return true;
	}
}
