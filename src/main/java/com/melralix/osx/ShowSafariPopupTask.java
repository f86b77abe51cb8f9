package com.melralix.osx;

/**
 * Sizes a Safari popup's frame, puts the popup canvas in it and shows it.
 */
class ShowSafariPopupTask implements Runnable {
	protected SafariPopup popup;
	protected int width;
	protected int height;

	public ShowSafariPopupTask(SafariPopup popup, int width, int height) {
		this.popup = popup;
		this.width = width;
		this.height = height;
	}

	public void run() {
		// Size and content are set before showing, so the frame first appears at its final size.
		popup.popupFrame.setSize(width, height);
		popup.popupFrame.add(popup);
		popup.popupFrame.setVisible(true);
	}
}
