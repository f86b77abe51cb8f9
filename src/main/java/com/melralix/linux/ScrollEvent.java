/*
 * Carries a scroll of a document: propogate() builds the event package's ScrollEvent, named in
 * full because this class shares its name, and hands it to the document's own propagator.
 */
package com.melralix.linux;

import com.melralix.dom.linux.Document;

/**
 * Tells a document's scroll position listeners that it scrolled.
 */
class ScrollEvent extends CanvasEvent {

	protected Document document;
	protected long x;
	protected long y;

	public ScrollEvent(MozillaBrowserCanvas canvas, Document document, long x, long y) {
		super(canvas);
		this.document = document;
		this.x = x;
		this.y = y;
	}

	public void propogate() {
		document.scrollOnScrollPositionChangePropogator(
				new com.melralix.event.ScrollEvent(document, x, y, canvas));
	}
}
