package com.melralix.osx;

/**
 * Pastes the clipboard at the selection.
 */
class PasteTask extends MessageTask {

	public PasteTask(NativeBrowserCanvas canvas) {
		// Message 200 takes no argument; it is queued until the view exists.
		super(canvas, 200, null);
	}
}
