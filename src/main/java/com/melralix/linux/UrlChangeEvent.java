package com.melralix.linux;

import com.melralix.event.BrowserEvent;

/**
 * Tells the canvas's browser listeners that the URL changed.
 */
class UrlChangeEvent extends CanvasEvent {

	protected String url;

	public UrlChangeEvent(MozillaBrowserCanvas canvas, String url) {
		super(canvas);
		this.url = url;
	}

	/**
	 * A new BrowserEvent per call, with only the URL set.
	 */
	public void propogate() {
		BrowserEvent event = new BrowserEvent(canvas);
		event.setURL(url);
		canvas.propagateUrlChange(event);
	}
}
