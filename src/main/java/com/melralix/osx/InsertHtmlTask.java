package com.melralix.osx;

/**
 * Pastes the clipboard at the selection.
 */
class InsertHtmlTask extends MessageTask {

	public InsertHtmlTask(NativeBrowserCanvas canvas) {
		super(canvas, 200, null);
	}
}
