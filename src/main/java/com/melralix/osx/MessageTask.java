package com.melralix.osx;

/**
 * Sends one message, with its argument, to the native view once the view exists.
 */
class MessageTask extends CanvasTask {
	protected int code;
	protected Object arg;

	public MessageTask(NativeBrowserCanvas canvas, int code, Object arg) {
		super(canvas);
		this.code = code;
		this.arg = arg;
	}

	public boolean task() {
		if (canvas.getBrowserHandle() != 0) {
			canvas.sendMessage(code, arg);
			return false;
		}
		// No native view yet: keep the task queued and send on a later pass.
		return true;
	}
}
