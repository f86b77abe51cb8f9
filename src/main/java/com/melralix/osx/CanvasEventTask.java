package com.melralix.osx;

/**
 * Hands one engine event to the canvas's listeners on a thread of its own.
 */
public abstract class CanvasEventTask extends Thread {
	protected NativeBrowserCanvas canvas;

	public CanvasEventTask(NativeBrowserCanvas canvas) {
		this.canvas = canvas;
	}

	public void run() {
		// Listeners run on this thread once started, not on the caller's.
		propogate();
	}

	public abstract void propogate();
}
