package com.melralix.linux;

import com.melralix.event.WindowEvent;
import com.melralix.event.WindowListener;

/**
 * Resizes or closes a popup's window when its page asks for it.
 */
final class PopupWindowListener implements WindowListener {

	final MozillaPopupLinux popup;

	PopupWindowListener(final MozillaPopupLinux popup) {
		this.popup = popup;
	}

	public void onNewWindow(WindowEvent event) {
	}

	public void onWindowResize(WindowEvent event) {
		popup.resizeWindow(event.getWidth(), event.getHeight());
	}

	public void onWindowDestroy(WindowEvent event) {
		popup.close();
	}
}
