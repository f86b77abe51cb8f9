package com.melralix.linux;

import com.melralix.IBrowserCanvas;

/**
 * A browser canvas shown in a popup window of its own.
 */
public interface IPopup {

	/**
	 * May return null; WindowSizeEvent then uses the popup itself as source.
	 */
	IBrowserCanvas getOwningBrowser();

	void close();

	boolean isPopup();
}
