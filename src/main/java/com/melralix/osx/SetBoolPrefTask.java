package com.melralix.osx;

/**
 * Sets a named preference to a boolean, int or string value.
 */
class SetBoolPrefTask extends MessageTask {

	public SetBoolPrefTask(NativeBrowserCanvas canvas, String name, boolean value) {
		// All three forms share message 280 and differ only in the boxed type of the second slot.
		super(canvas, 280, new Object[] { name, Boolean.valueOf(value) });
	}

	public SetBoolPrefTask(NativeBrowserCanvas canvas, String name, int value) {
		super(canvas, 280, new Object[] { name, new Integer(value) });
	}

	public SetBoolPrefTask(NativeBrowserCanvas canvas, String name, String value) {
		super(canvas, 280, new Object[] { name, value });
	}
}
