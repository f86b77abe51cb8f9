package com.melralix.osx;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes a Mozilla popup's frame and destroys its browser when the frame is closed.
 */
class InternalFrameComponentListener extends WindowAdapter {
	protected MozillaPopupOSX popup;

	public InternalFrameComponentListener(MozillaPopupOSX popup) {
		this.popup = popup;
	}

	public void windowClosing(WindowEvent e) {
		popup.frame.dispose();
		BrowserFactory.destroyBrowser(popup.browser);
	}
}
