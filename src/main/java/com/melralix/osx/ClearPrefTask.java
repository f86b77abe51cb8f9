package com.melralix.osx;

/**
 * Clears the Safari preference that setPrefProperty(key, false) names.
 */
class ClearPrefTask extends CanvasTask {
	protected SafariBrowserCanvas safari;

	public ClearPrefTask(NativeBrowserCanvas canvas, SafariBrowserCanvas safari) {
		super(canvas);
		this.safari = safari;
	}

	public boolean task() {
		if (safari.getSafari() != 0) {
			canvas.sendMessage(290, new Integer(0));
			return false;
		}
		return true;
	}
}
