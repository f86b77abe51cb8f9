package com.melralix.osx;

/**
 * Resizes a Mozilla popup's frame to the size the page asked for.
 */
class ResizePopupFrameTask implements Runnable {
	protected MozillaPopupOSX popup;
	protected int width;
	protected int height;

	public ResizePopupFrameTask(MozillaPopupOSX popup, int width, int height) {
		this.popup = popup;
		this.width = width;
		this.height = height;
	}

	public void run() {
		// Adds 10 to the height only; the width is used as given.
		popup.frame.setSize(width, height + 10);
	}
}
