package com.melralix.osx;

import com.melralix.event.BrowserEvent;

/**
 * Tells the browser listeners the link under the mouse changed.
 */
class LinkChangeThread extends CanvasEventTask {
	protected String value;

	public LinkChangeThread(NativeBrowserCanvas canvas, String value) {
		super(canvas);
		this.value = value;
	}

	public void propogate() {
		BrowserEvent event = new BrowserEvent(canvas);
		// The link is passed through as is; null is not filtered out.
		event.setLink(value);
		canvas.fireLinkChange(event);
	}
}
