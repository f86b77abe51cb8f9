package com.melralix.osx;

/**
 * Tells the native view it gained (1) or lost (0) the focus.
 */
class FocusChangedTask extends CanvasTask {
	protected int focus;

	public FocusChangedTask(NativeBrowserCanvas canvas, int focus) {
		super(canvas);
		this.focus = focus;
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(370, new Integer(focus));
			return false;
		}
		return true;
	}
}
