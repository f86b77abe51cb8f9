package com.melralix.osx;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes a Safari popup, or a Mozilla popup's frame and browser, when its window is closed.
 */
class WindowCloseListener extends WindowAdapter {
	protected SafariPopup safariPopup;
	protected MozillaPopupOSX popup;

	public WindowCloseListener(SafariPopup safariPopup) {
		this.safariPopup = safariPopup;
	}

	public WindowCloseListener(MozillaPopupOSX popup) {
		this.popup = popup;
	}

	public WindowCloseListener(PopupWindowRunnable runnable) {
		// Takes the Mozilla popup that the runnable holds.
		this.popup = runnable.popup;
	}

	public void windowClosing(WindowEvent e) {
		// Each constructor sets only one field; a Safari popup closes itself and nothing else
		// runs.
		if (safariPopup != null) {
			safariPopup.close();
			return;
		}
		popup.frame.dispose();
		BrowserFactory.destroyBrowser(popup.browser);
	}
}
