/*
 * Listens for title changes of a popup's page and writes each new title both into the popup's
 * stored title and onto its window.
 */
package com.melralix.linux;

import com.melralix.event.BrowserAdapter;
import com.melralix.event.BrowserEvent;

/**
 * Shows the page title in a popup's window.
 */
final class PopupBrowserListener extends BrowserAdapter {

	final MozillaPopupLinux popup;

	PopupBrowserListener(final MozillaPopupLinux popup) {
		this.popup = popup;
	}

	public void onTitleChange(BrowserEvent event) {
		MozillaPopupLinux.assignTitle(popup, event.getTitle());
		popup.window.setTitle(event.getTitle());
	}
}
