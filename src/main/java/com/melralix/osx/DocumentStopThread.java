package com.melralix.osx;

import com.melralix.event.NetworkEvent;

/**
 * Tells the network listeners the document stopped loading.
 */
class DocumentStopThread extends CanvasEventTask {

	public DocumentStopThread(NativeBrowserCanvas canvas) {
		super(canvas);
	}

	public void propogate() {
		// The event carries only the canvas; no failure or status code is set.
		canvas.fireDocumentStop(new NetworkEvent(canvas));
	}
}
