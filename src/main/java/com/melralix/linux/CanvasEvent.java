package com.melralix.linux;

/**
 * Carries one engine event to the Java listeners of a canvas.
 */
abstract class CanvasEvent implements Runnable {

	protected MozillaBrowserCanvas canvas;

	CanvasEvent(MozillaBrowserCanvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * Lets the event be posted as a Runnable; the real work is in propogate.
	 */
	public void run() {
		propogate();
	}

	public abstract void propogate();
}
