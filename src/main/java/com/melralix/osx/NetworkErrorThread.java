package com.melralix.osx;

import com.melralix.event.NetworkEvent;

/**
 * Tells the network listeners a load failed, with the failure code.
 */
class NetworkErrorThread extends CanvasEventTask {
	protected int status;

	public NetworkErrorThread(NativeBrowserCanvas canvas, int status) {
		super(canvas);
		this.status = status;
	}

	public void propogate() {
		NetworkEvent event = new NetworkEvent(canvas);
		// The code is stored as given, with no mapping to other values.
		event.setFailure(status);
		canvas.fireNetworkError(event);
	}
}
