/*
 * Builds the BrowserEvent in the constructor, on the caller's thread, and fires it from
 * propogate() on its own thread; the flags string is stored as the event's headers.
 */
package com.melralix.osx;

import com.melralix.event.BrowserEvent;

/**
 * Tells the browser listeners a navigation is about to start.
 */
class BeforeNavigateThread extends CanvasEventTask {
	protected BrowserEvent event;

	public BeforeNavigateThread(NativeBrowserCanvas canvas, String url, String target, String flags, String dataString) {
		super(canvas);
		event = new BrowserEvent(canvas);
		event.setURL(url);
		event.setTargetFrame(target);
		event.setHeaders(flags);
		event.setPOSTData(dataString);
	}

	public void propogate() {
		canvas.fireBeforeNavigate(event);
	}
}
