package com.melralix.linux;

import com.melralix.event.BrowserAdapter;
import com.melralix.event.BrowserEvent;

/**
 * Keeps the canvas's History to the pages it loads: a cancelled navigation leaves it.
 */
final class BrowserHistoryListener extends BrowserAdapter {

	final MozillaBrowserCanvas canvas;

	/**
	 * Listens for navigation events on one canvas and updates that canvas's History.
	 */
	BrowserHistoryListener(final MozillaBrowserCanvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * The cancelled URL is dropped from History, so History lists only the pages that really
	 * loaded.
	 */
	public void onNavigationCancelled(BrowserEvent event) {
		canvas.getHistory().removePage(event.getURL());
	}
}
