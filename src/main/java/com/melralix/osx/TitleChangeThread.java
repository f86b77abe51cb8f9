/*
 * Wraps a new page title from the native side in a BrowserEvent and hands it to the canvas's
 * browser listeners through fireTitleChange.
 */
package com.melralix.osx;

import com.melralix.event.BrowserEvent;

/**
 * Tells the browser listeners the page title changed.
 */
class TitleChangeThread extends CanvasEventTask {
	protected String value;

	public TitleChangeThread(NativeBrowserCanvas canvas, String value) {
		super(canvas);
		this.value = value;
	}

	public void propogate() {
		BrowserEvent event = new BrowserEvent(canvas);
		event.setTitle(value);
		canvas.fireTitleChange(event);
	}
}
