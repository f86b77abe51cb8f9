package com.melralix.osx;

import com.melralix.event.NetworkEvent;

/**
 * Tells the network listeners the document has loaded.
 */
class DocumentLoadThread extends CanvasEventTask {

	public DocumentLoadThread(NativeBrowserCanvas canvas) {
		super(canvas);
	}

	public void propogate() {
		// Carries only the canvas as source; no URL or status is set.
		canvas.fireDocumentLoad(new NetworkEvent(canvas));
	}
}
