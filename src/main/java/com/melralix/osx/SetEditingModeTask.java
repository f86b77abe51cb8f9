package com.melralix.osx;

/**
 * Switches the HTML editing mode on or off.
 */
class SetEditingModeTask extends CanvasTask {
	protected boolean editingOn;

	public SetEditingModeTask(NativeBrowserCanvas canvas, boolean editingOn) {
		super(canvas);
		this.editingOn = editingOn;
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(240, new Integer(editingOn ? 1 : 0));
			return false;
		}
		return true;
	}
}
