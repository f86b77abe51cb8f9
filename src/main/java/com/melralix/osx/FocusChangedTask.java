package com.melralix.osx;

/**
 * Tells the native view it gained (1) or lost (0) the focus.
 */
class FocusChangedTask extends MessageTask {

	public FocusChangedTask(NativeBrowserCanvas canvas, int focus) {
		// Focus is passed through unchecked; callers must pass 1 or 0.
		super(canvas, 370, new Integer(focus));
	}
}
