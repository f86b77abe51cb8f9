package com.melralix.osx;

/**
 * Copies the selection to the clipboard.
 */
class CopyTask2 extends MessageTask {

	public CopyTask2(NativeBrowserCanvas canvas) {
		super(canvas, 180, null);
	}
}
