package com.melralix.linux;

/**
 * Shows the window of a popup the page opened.
 */
class PopupOpenedEvent extends CanvasEvent {

	protected MozillaPopupLinux popup;

	public PopupOpenedEvent(MozillaPopupLinux popup) {
		// The popup is both the event's canvas and the window shown.
		super(popup);
		this.popup = popup;
	}

	public void propogate() {
		popup.showWindow();
	}
}
