/*
 * Carries a network status change to the canvas: propogate() puts the status and transaction id
 * into a new NetworkEvent and passes it to the canvas's network-status propagation.
 */
package com.melralix.linux;

import com.melralix.event.NetworkEvent;

/**
 * Tells the canvas's network listeners that the network status changed.
 */
class NetworkStatusEvent extends CanvasEvent {

	protected int networkStatus;
	protected int transactionID;

	public NetworkStatusEvent(MozillaBrowserCanvas canvas, int networkStatus, int transactionID) {
		super(canvas);
		this.networkStatus = networkStatus;
		this.transactionID = transactionID;
	}

	public void propogate() {
		NetworkEvent event = new NetworkEvent(canvas);
		event.setStatus(networkStatus);
		event.setTransactionId(transactionID);
		canvas.propagateNetworkStatus(event);
	}
}
