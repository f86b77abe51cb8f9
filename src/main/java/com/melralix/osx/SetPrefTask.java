package com.melralix.osx;

/**
 * Sets the Safari preference that setPrefProperty(key, true) names.
 */
class SetPrefTask extends CanvasTask {
	protected SafariBrowserCanvas safari;

	public SetPrefTask(NativeBrowserCanvas canvas, SafariBrowserCanvas safari) {
		super(canvas);
		this.safari = safari;
	}

	public boolean task() {
		if (safari.getSafari() != 0) {
			canvas.sendMessage(290, new Integer(1));
			return false;
		}
		return true;
	}
}
