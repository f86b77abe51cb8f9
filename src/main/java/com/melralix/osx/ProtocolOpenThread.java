/*
 * Builds the ProtocolEvent for a custom-protocol request when the task is constructed, so
 * propagating only forwards it; the canvas then picks the protocol listener from the URL scheme.
 */
package com.melralix.osx;

import com.melralix.event.ProtocolEvent;

/**
 * Hands a request for a registered protocol to its protocol listener.
 */
class ProtocolOpenThread extends CanvasEventTask {
	protected ProtocolEvent event;

	public ProtocolOpenThread(MozillaBrowserCanvasOSX canvas, String url, int mode, int id, int flags) {
		super(canvas);
		event = new ProtocolEvent(canvas, mode, url, id, flags);
	}

	/**
	 * Works like the constructor above and also keeps the posted form data on the event.
	 */
	public ProtocolOpenThread(MozillaBrowserCanvasOSX canvas, String url, int mode, int id, int flags, String postData) {
		super(canvas);
		event = new ProtocolEvent(canvas, mode, url, id, flags, postData);
	}

	public void propogate() {
		canvas.fireProtocolOpen(event);
	}
}
