package com.melralix.osx;

/**
 * Sets the Safari preference that setPrefProperty(key, true) names.
 */
class SetPrefTask extends MessageTask {

	public SetPrefTask(NativeBrowserCanvas canvas, SafariBrowserCanvas safari) {
		// The value is fixed at 1; this task only ever turns the preference on.
		super(canvas, 290, new Integer(1));
	}
}
