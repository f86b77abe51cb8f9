package com.melralix.osx;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps the hidden canvas the size of its placeholder (a layout skips hidden components).
 */
class PlaceholderComponentListener extends ComponentAdapter {
	protected CanvasPlaceholderRunnable runnable;

	public PlaceholderComponentListener(CanvasPlaceholderRunnable runnable) {
		this.runnable = runnable;
	}

	public void componentResized(ComponentEvent e) {
		// Sized from whatever component fired the event, so register it only on the placeholder.
		runnable.canvas.setSize(e.getComponent().getSize());
	}
}
