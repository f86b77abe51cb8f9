package com.melralix.linux;

/**
 * Builds a popup's window on the event thread.
 */
final class PopupInitTask implements Runnable {

	final MozillaPopupLinux popup;

	PopupInitTask(final MozillaPopupLinux popup) {
		this.popup = popup;
	}

	/**
	 * Does nothing but initWindow; all window setup lives there.
	 */
	public void run() {
		popup.initWindow();
	}
}
