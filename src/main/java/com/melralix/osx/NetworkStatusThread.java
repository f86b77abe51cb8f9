/*
 * Puts a status code from the native side into a NetworkEvent and hands it to the canvas's network
 * listeners when the task propagates.
 */
package com.melralix.osx;

import com.melralix.event.NetworkEvent;

/**
 * Tells the network listeners the network status changed.
 */
class NetworkStatusThread extends CanvasEventTask {
	protected int status;

	public NetworkStatusThread(MozillaBrowserCanvasOSX canvas, int status) {
		super(canvas);
		this.status = status;
	}

	public void propogate() {
		NetworkEvent event = new NetworkEvent(canvas);
		event.setStatus(status);
		canvas.fireNetworkStatus(event);
	}
}
