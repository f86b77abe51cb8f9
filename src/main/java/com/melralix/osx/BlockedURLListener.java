package com.melralix.osx;

import com.melralix.event.BrowserAdapter;
import com.melralix.event.BrowserEvent;

/**
 * Blocks the loads of the URLs added with addBlockedURL.
 */
class BlockedURLListener extends BrowserAdapter {
	protected MozillaBrowserCanvasOSX canvas;

	public BlockedURLListener(MozillaBrowserCanvasOSX canvas) {
		this.canvas = canvas;
	}

	public void onLoadIntercept(BrowserEvent event) {
		// Only URLs found in blockedURLs as the event reports them are blocked; others load.
		if (canvas.blockedURLs.contains(event.getURL())) {
			event.blockLoad();
		}
	}
}
