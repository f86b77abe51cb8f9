/*
 * Wraps a new URL from the native side in a BrowserEvent and delivers it to the browser listeners
 * through fireURLChange.
 */
package com.melralix.osx;

import com.melralix.event.BrowserEvent;

/**
 * Tells the browser listeners the URL changed.
 */
class UrlChangeThread extends CanvasEventTask {
	protected String value;

	public UrlChangeThread(NativeBrowserCanvas canvas, String value) {
		super(canvas);
		this.value = value;
	}

	public void propogate() {
		BrowserEvent event = new BrowserEvent(canvas);
		event.setURL(value);
		canvas.fireURLChange(event);
	}
}
