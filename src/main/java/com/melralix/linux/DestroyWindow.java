package com.melralix.linux;

import com.melralix.event.WindowEvent;

/**
 * Tells the canvas's window listeners that its browser was destroyed.
 */
class DestroyWindow extends CanvasEvent {

	public DestroyWindow(MozillaBrowserCanvas canvas) {
		super(canvas);
	}

	/**
	 * Listeners get a new WindowEvent whose source is the canvas.
	 */
	public void propogate() {
		canvas.propagateWindowDestroy(new WindowEvent(canvas));
	}
}
