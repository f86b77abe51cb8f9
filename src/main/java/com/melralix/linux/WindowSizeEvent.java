package com.melralix.linux;

import com.melralix.event.WindowEvent;

/**
 * Tells a canvas's window listeners about a new window and its size;
 * with no listeners the popup's own window takes the size.
 */
class WindowSizeEvent extends CanvasEvent {

	protected int width;
	protected int height;
	/**
	 * newBrowser is the window's browser; popup stays null for the first constructor.
	 */
	protected MozillaBrowserCanvas newBrowser;
	protected MozillaPopupLinux popup;

	public WindowSizeEvent(MozillaBrowserCanvas owner, int width, int height, MozillaBrowserCanvas newBrowser) {
		super(owner);
		this.width = width;
		this.height = height;
		this.newBrowser = newBrowser;
	}

	public WindowSizeEvent(MozillaPopupLinux popup, int width, int height) {
		// The source is the owning browser, or the popup itself when it has none.
		super(popup.getOwningBrowser() != null ? (MozillaBrowserCanvas) popup.getOwningBrowser() : popup);
		this.width = width;
		this.height = height;
		this.newBrowser = popup;
		this.popup = popup;
	}

	public void propogate() {
		WindowEvent event = new WindowEvent(canvas);
		event.setWidth(width);
		event.setHeight(height);
		event.setPopupBrowser(newBrowser);
		// popup may be null here.
		canvas.propagateNewWindow(event, popup);
	}
}
