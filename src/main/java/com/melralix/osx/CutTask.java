package com.melralix.osx;

/**
 * Cuts the selection to the clipboard.
 */
class CutTask extends MessageTask {

	public CutTask(NativeBrowserCanvas canvas) {
		// Message 190 takes no argument; like copy, it works on the current selection.
		super(canvas, 190, null);
	}
}
