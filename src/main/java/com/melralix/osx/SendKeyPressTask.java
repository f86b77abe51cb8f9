package com.melralix.osx;

/**
 * Sends a key press to the focused element of the page.
 */
class SendKeyPressTask extends CanvasTask {
	protected Object[] args = new Object[2];

	public SendKeyPressTask(NativeBrowserCanvas canvas, int keyCode, int modifiers) {
		super(canvas);
		args[0] = new Integer(keyCode);
		args[1] = new Integer(modifiers);
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(360, args);
			return false;
		}
		return true;
	}
}
