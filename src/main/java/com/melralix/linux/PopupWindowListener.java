/*
 * Window listener of a popup: a new-window request builds and shows a fresh Frame holding the new
 * browser, while resize and destroy requests go straight to the popup's resizeWindow and close.
 */
package com.melralix.linux;

import com.melralix.event.WindowEvent;
import com.melralix.event.WindowListener;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;

/**
 * Shows a window that a popup's page opens, and resizes or closes the popup's
 * window when its page asks for it.
 */
final class PopupWindowListener implements WindowListener {

	final MozillaPopupLinux popup;

	PopupWindowListener(final MozillaPopupLinux popup) {
		this.popup = popup;
	}

	public void onNewWindow(WindowEvent event) {
		// The new browser must be a MozillaBrowserCanvas, or this cast throws.
		MozillaBrowserCanvas canvas = (MozillaBrowserCanvas) event.getPopupBrowser();
		Frame window = new Frame();
		window.setLayout(new BorderLayout());
		window.addWindowListener(new WindowCloseListener(canvas));
		// Closing the frame disposes it; WindowCloseListener also gets the closing event for the
		// canvas.
		window.addWindowListener(new WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				e.getWindow().dispose();
			}
		});
		window.setSize(event.getWidth(), event.getHeight());
		window.add(canvas);
		window.show();
	}

	public void onWindowResize(WindowEvent event) {
		popup.resizeWindow(event.getWidth(), event.getHeight());
	}

	public void onWindowDestroy(WindowEvent event) {
		popup.close();
	}
}
