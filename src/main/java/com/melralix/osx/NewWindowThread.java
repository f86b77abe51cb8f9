/*
 * Builds the popup browser for a window the page opened, of either the Safari or the Mozilla kind,
 * and delivers it to the window listeners in a WindowEvent that also carries the requested size.
 */
package com.melralix.osx;

import com.melralix.event.WindowEvent;

/**
 * Makes the canvas for a window the page opened and hands it to the window listeners.
 */
class NewWindowThread extends CanvasEventTask {
	protected int view;
	protected int browser;
	protected int width;
	protected int height;
	/**
	 * False when the five-argument constructor is used, which picks the Mozilla popup.
	 */
	protected boolean safari;

	public NewWindowThread(NativeBrowserCanvas canvas, int view, int browser, int width, int height) {
		this(canvas, view, browser, width, height, false);
	}

	public NewWindowThread(NativeBrowserCanvas canvas, int view, int browser, int width, int height, boolean safari) {
		super(canvas);
		this.view = view;
		this.browser = browser;
		this.width = width;
		this.height = height;
		this.safari = safari;
	}

	public void propogate() {
		WindowEvent event = new WindowEvent(canvas);
		event.setWidth(width);
		event.setHeight(height);
		if (safari) {
			// The popup is spawned before fireNewWindow runs, so listeners receive a popup that
			// has already been created.
			event.setPopupBrowser(BrowserFactory.spawnSafariPopupCustom(view, browser, width, height));
		} else {
			event.setPopupBrowser(BrowserFactory.spawnMozillaPopupCustom(view, browser, width, height));
		}
		canvas.fireNewWindow(event);
	}
}
