package com.melralix.linux;

import com.melralix.event.BrowserAdapter;
import com.melralix.event.BrowserEvent;

import javax.swing.JInternalFrame;

/**
 * Shows the page title in the internal frame that holds the canvas.
 */
final class InternalFrameBrowserListener extends BrowserAdapter {

	final JInternalFrame frame;

	InternalFrameBrowserListener(final MozillaBrowserCanvas canvas, final JInternalFrame frame) {
		this.frame = frame;
	}

	public void onTitleChange(BrowserEvent event) {
		// Sets the frame title to the event's title as given, on every title change.
		frame.setTitle(event.getTitle());
	}
}
