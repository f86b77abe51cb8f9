package com.melralix.osx;

/**
 * Copies the selection to the clipboard.
 */
class CopyTask extends MessageTask {

	public CopyTask(NativeBrowserCanvas canvas) {
		// Message 180 takes no argument; the view acts on its current selection.
		super(canvas, 180, null);
	}
}
