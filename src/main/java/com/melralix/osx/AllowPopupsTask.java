package com.melralix.osx;

/**
 * Allows or blocks popup windows.
 */
class AllowPopupsTask extends MessageTask {

	public AllowPopupsTask(NativeBrowserCanvas canvas, boolean allow) {
		// Message 220 carries 1 to allow popups, 0 to block them.
		super(canvas, 220, new Integer(allow ? 1 : 0));
	}
}
