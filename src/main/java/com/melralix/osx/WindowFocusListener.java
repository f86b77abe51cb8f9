package com.melralix.osx;

import java.awt.event.WindowEvent;

/**
 * Tells a Safari canvas's native view when the top-level window gains or loses the focus.
 */
class WindowFocusListener implements java.awt.event.WindowFocusListener {
	protected SafariBrowserCanvas canvas;

	public WindowFocusListener(SafariBrowserCanvas canvas) {
		this.canvas = canvas;
	}

	public void windowGainedFocus(WindowEvent e) {
		// Scheduled on the canvas queue, not run here; 1 means gained, 0 lost.
		canvas.queue.schedule(new FocusChangedTask(canvas, 1));
	}

	public void windowLostFocus(WindowEvent e) {
		// Same path as a gain, so the native view sees gains and losses in their order.
		canvas.queue.schedule(new FocusChangedTask(canvas, 0));
	}
}
