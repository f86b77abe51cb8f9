package com.melralix.linux;

/**
 * Asks for the keyboard focus for the canvas, on the event thread.
 */
class FocusRequestEvent extends CanvasEvent {

	public FocusRequestEvent(MozillaBrowserCanvas canvas) {
		super(canvas);
	}

	/**
	 * Runs when the posted event is run, not when the event is created.
	 */
	public void propogate() {
		canvas.requestFocus();
	}
}
