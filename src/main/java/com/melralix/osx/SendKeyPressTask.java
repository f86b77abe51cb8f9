package com.melralix.osx;

/**
 * Sends a key press to the focused element of the page.
 */
class SendKeyPressTask extends MessageTask {

	public SendKeyPressTask(NativeBrowserCanvas canvas, int keyCode, int modifiers) {
		// Key code first, then modifiers, both boxed as Integer.
		super(canvas, 360, new Object[] { new Integer(keyCode), new Integer(modifiers) });
	}
}
