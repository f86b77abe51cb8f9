package com.melralix.osx;

/**
 * Prints the page; with a code and a value it sends that message instead (510 scroll to x, 520 scroll to y).
 */
class PrintTask extends CanvasTask {
	protected int code = 380;
	protected Integer value;

	public PrintTask(NativeBrowserCanvas canvas) {
		super(canvas);
	}

	public PrintTask(NativeBrowserCanvas canvas, int code, int value) {
		super(canvas);
		this.code = code;
		this.value = new Integer(value);
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(code, value);
			return false;
		}
		return true;
	}
}
