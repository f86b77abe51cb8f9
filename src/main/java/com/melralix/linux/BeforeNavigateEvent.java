/*
 * Holds a pending navigation's data, and in propogate copies it into a fresh BrowserEvent whose
 * source is the canvas, then hands that event to the canvas.
 */
package com.melralix.linux;

import com.melralix.event.BrowserEvent;

/**
 * Tells the canvas's browser listeners that a navigation is about to start.
 */
class BeforeNavigateEvent extends CanvasEvent {

	protected String url;
	protected String bookmarkName;
	protected String headers;
	protected String postFormData;
	protected int transactionID;

	/**
	 * Leaves bookmarkName, headers and postFormData null, so the event's target frame, headers and
	 * POST data are null too.
	 */
	public BeforeNavigateEvent(MozillaBrowserCanvas canvas, String url, int transactionID) {
		super(canvas);
		this.url = url;
		this.transactionID = transactionID;
	}

	public BeforeNavigateEvent(MozillaBrowserCanvas canvas, String url, String bookmarkName,
			String headers, String postFormData, int transactionID) {
		this(canvas, url, transactionID);
		this.bookmarkName = bookmarkName;
		this.headers = headers;
		this.postFormData = postFormData;
	}

	public void propogate() {
		BrowserEvent event = new BrowserEvent(canvas);
		event.setURL(url);
		// The bookmark name becomes the event's target frame.
		event.setTargetFrame(bookmarkName);
		event.setHeaders(headers);
		event.setPOSTData(postFormData);
		event.setTransactionId(transactionID);
		canvas.propagateBeforeNavigate(event);
	}
}
