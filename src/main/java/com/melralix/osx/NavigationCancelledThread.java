package com.melralix.osx;

import com.melralix.event.BrowserEvent;

/**
 * Tells the browser listeners a navigation was cancelled.
 */
class NavigationCancelledThread extends CanvasEventTask {

	public NavigationCancelledThread(SafariBrowserCanvas canvas) {
		super(canvas);
	}

	public void propogate() {
		// Only the canvas is set; the event carries no URL.
		canvas.fireNavigationCancelled(new BrowserEvent(canvas));
	}
}
