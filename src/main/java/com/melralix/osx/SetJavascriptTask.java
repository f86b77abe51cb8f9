package com.melralix.osx;

/**
 * Switches JavaScript on or off.
 */
class SetJavascriptTask extends CanvasTask {
	protected boolean enabled;

	public SetJavascriptTask(NativeBrowserCanvas canvas, boolean enabled) {
		super(canvas);
		this.enabled = enabled;
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(230, new Integer(enabled ? 1 : 0));
			return false;
		}
		return true;
	}
}
