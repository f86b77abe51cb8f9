package com.melralix.osx;

/**
 * Switches the HTML editing mode on or off.
 */
class SetEditingModeTask extends MessageTask {

	public SetEditingModeTask(NativeBrowserCanvas canvas, boolean editingOn) {
		// On is sent as 1, off as 0.
		super(canvas, 240, new Integer(editingOn ? 1 : 0));
	}
}
