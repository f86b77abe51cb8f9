package com.melralix.osx;

/**
 * Clears the Safari preference that setPrefProperty(key, false) names.
 */
class ClearPrefTask extends MessageTask {

	public ClearPrefTask(NativeBrowserCanvas canvas, SafariBrowserCanvas safari) {
		// Queued until the native view exists, like every MessageTask.
		super(canvas, 290, new Integer(0));
	}
}
