package com.melralix.osx;

/**
 * Loads a URL, or posts data to it, once the native view exists.
 */
class LoadUrlTask extends CanvasTask {

	// url, post data (null for a plain load), content type, reserved header string
	protected Object[] args = new Object[4];

	public LoadUrlTask(NativeBrowserCanvas canvas, String url) {
		super(canvas);
		args[0] = url;
	}

	public LoadUrlTask(NativeBrowserCanvas canvas, String url, byte[] postData, String contentType, String reserved) {
		super(canvas);
		args[0] = url;
		args[1] = postData;
		args[2] = contentType;
		args[3] = reserved;
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(100, args);
			return false;
		}
		return true;
	}
}
