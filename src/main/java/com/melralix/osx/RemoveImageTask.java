package com.melralix.osx;

/**
 * Drops an image that makeImageUrl registered.
 */
class RemoveImageTask extends CanvasTask {
	protected Integer key;

	public RemoveImageTask(NativeBrowserCanvas canvas, Integer key) {
		super(canvas);
		this.key = key;
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(350, key);
			return false;
		}
		return true;
	}
}
