package com.melralix.osx;

/**
 * One unit of work the ControlQueue runs on its thread; task() returns true to run again next pass.
 */
public abstract class CanvasTask {
	protected NativeBrowserCanvas canvas;

	public CanvasTask(NativeBrowserCanvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * MessageTask returns true until the native view exists, then false.
	 */
	public abstract boolean task();
}
