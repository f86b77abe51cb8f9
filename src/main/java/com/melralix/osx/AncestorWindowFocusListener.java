package com.melralix.osx;

import java.awt.event.WindowEvent;

/**
 * Tells a Mozilla canvas's native view when the top-level window gains or loses the focus.
 */
class AncestorWindowFocusListener implements java.awt.event.WindowFocusListener {
	protected MozillaBrowserCanvasOSX canvas;

	public AncestorWindowFocusListener(MozillaBrowserCanvasOSX canvas) {
		this.canvas = canvas;
	}

	public void windowGainedFocus(WindowEvent e) {
		// Focus is reported back only if the canvas had it; losing focus is always reported.
		if (canvas.hasFocus) {
			canvas.queue.schedule(new FocusChangedTask(canvas, 1));
		}
	}

	public void windowLostFocus(WindowEvent e) {
		canvas.queue.schedule(new FocusChangedTask(canvas, 0));
	}
}
