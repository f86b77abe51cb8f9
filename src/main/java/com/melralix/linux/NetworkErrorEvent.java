/*
 * Carries a load failure from the engine to the canvas: propogate() copies the failure code and
 * transaction id into a new NetworkEvent and passes it to the canvas's network-error propagation.
 */
package com.melralix.linux;

import com.melralix.event.NetworkEvent;

/**
 * Tells the canvas's network listeners that a load failed.
 */
class NetworkErrorEvent extends CanvasEvent {

	protected int failure;
	protected int transactionID;

	public NetworkErrorEvent(MozillaBrowserCanvas canvas, int failure, int transactionID) {
		super(canvas);
		this.failure = failure;
		this.transactionID = transactionID;
	}

	public void propogate() {
		NetworkEvent event = new NetworkEvent(canvas);
		event.setFailure(failure);
		event.setTransactionId(transactionID);
		canvas.propagateNetworkError(event);
	}
}
