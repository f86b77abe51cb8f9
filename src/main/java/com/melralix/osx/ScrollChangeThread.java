/*
 * Delivers a scroll position (left, top) for one document to that document's own scroll listeners,
 * not to the canvas managers, and passes the canvas along in the event.
 */
package com.melralix.osx;

import com.melralix.dom.osx.Document;
import com.melralix.event.ScrollEvent;

/**
 * Tells a document's scroll position listeners the page scrolled.
 */
class ScrollChangeThread extends CanvasEventTask {
	protected Document document;
	protected long left;
	protected long top;

	public ScrollChangeThread(MozillaBrowserCanvasOSX canvas, Document document, long left, long top) {
		super(canvas);
		this.document = document;
		this.left = left;
		this.top = top;
	}

	public void propogate() {
		document.scrollOnScrollPositionChangePropogator(new ScrollEvent(document, left, top, canvas));
	}
}
