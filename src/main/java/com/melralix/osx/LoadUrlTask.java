package com.melralix.osx;

/**
 * Loads a URL, or posts data to it, once the native view exists.
 */
class LoadUrlTask extends MessageTask {

	public LoadUrlTask(NativeBrowserCanvas canvas, String url) {
		// A plain load fills the post data, content type and reserved slots with null.
		super(canvas, 100, new Object[] { url, null, null, null });
	}

	public LoadUrlTask(NativeBrowserCanvas canvas, String url, byte[] postData, String contentType, String reserved) {
		super(canvas, 100, new Object[] { url, postData, contentType, reserved });
	}
}
