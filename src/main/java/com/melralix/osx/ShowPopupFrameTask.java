package com.melralix.osx;

/**
 * Shows a Mozilla popup's frame once it is built.
 */
class ShowPopupFrameTask implements Runnable {
	protected MozillaPopupOSX popup;

	public ShowPopupFrameTask(MozillaPopupOSX popup) {
		this.popup = popup;
	}

	public void run() {
		// popup.frame must already be built when this runs, else it throws NullPointerException.
		popup.frame.setVisible(true);
	}
}
