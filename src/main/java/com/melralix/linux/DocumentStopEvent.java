package com.melralix.linux;

import com.melralix.event.NetworkEvent;

/**
 * Tells the canvas's network listeners that the document load stopped.
 */
class DocumentStopEvent extends CanvasEvent {

	/**
	 * Passed on to listeners unchanged, inside the NetworkEvent.
	 */
	protected int transactionID;

	public DocumentStopEvent(MozillaBrowserCanvas canvas, int transactionID) {
		super(canvas);
		this.transactionID = transactionID;
	}

	/**
	 * Builds a new event on each run, carrying the transaction id.
	 */
	public void propogate() {
		NetworkEvent event = new NetworkEvent(canvas);
		event.setTransactionId(transactionID);
		canvas.propagateDocumentStop(event);
	}
}
