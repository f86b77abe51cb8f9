package com.melralix.linux;

import com.melralix.event.ProtocolEvent;

/**
 * Hands one request of a registered protocol to the canvas's ProtocolListener, on a thread of its own.
 */
class ProtocolOpenThread extends Thread {

	protected MozillaBrowserCanvas canvas;
	protected ProtocolEvent event;

	/**
	 * Without headers; the event is built here, in the creating thread, not in run.
	 */
	ProtocolOpenThread(MozillaBrowserCanvas canvas, String url, int serviceID, int urlID, int flags) {
		this.canvas = canvas;
		this.event = new ProtocolEvent(canvas, serviceID, url, urlID, flags);
	}

	ProtocolOpenThread(MozillaBrowserCanvas canvas, String url, int serviceID, int urlID, int flags, String headers) {
		this.canvas = canvas;
		this.event = new ProtocolEvent(canvas, serviceID, url, urlID, flags, headers);
	}

	/**
	 * The listener runs on this thread, so a slow one holds up only this thread.
	 */
	public void run() {
		canvas.dispatchProtocolEvent(event);
	}
}
