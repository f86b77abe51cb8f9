package com.melralix.osx;

/**
 * Cuts the selection to the clipboard.
 */
class CutTask2 extends MessageTask {

	public CutTask2(NativeBrowserCanvas canvas) {
		super(canvas, 190, null);
	}
}
