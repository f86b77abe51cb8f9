package com.melralix.osx;

/**
 * Opens a default Safari popup window for a window the page opened.
 */
class SafariNewWindowThread extends Thread {
	protected int view;
	protected int browser;
	protected int width;
	protected int height;

	public SafariNewWindowThread(int view, int browser, int width, int height) {
		this.view = view;
		this.browser = browser;
		this.width = width;
		this.height = height;
	}

	public void run() {
		// Unlike NewWindowThread, no listener is told; the popup opens with default settings.
		BrowserFactory.spawnSafariPopup(view, browser, width, height);
	}
}
