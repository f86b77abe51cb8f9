package com.melralix.linux;

import com.melralix.event.BrowserEvent;

/**
 * Tells the canvas's browser listeners that the link under the mouse changed.
 */
class LinkChangeEvent extends CanvasEvent {

	protected String link;

	public LinkChangeEvent(MozillaBrowserCanvas canvas, String link) {
		super(canvas);
		this.link = link;
	}

	/**
	 * Each call builds a new BrowserEvent with only the link set.
	 */
	public void propogate() {
		BrowserEvent event = new BrowserEvent(canvas);
		event.setLink(link);
		canvas.propagateLinkChange(event);
	}
}
