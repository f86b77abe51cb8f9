package com.melralix.linux;

/**
 * One unit of native work for a canvas, run on the control queue's thread.
 */
abstract class CanvasTask {

	protected MozillaBrowserCanvas canvas;

	/**
	 * Leaves canvas null, for tasks that use no canvas.
	 */
	CanvasTask() {
	}

	CanvasTask(MozillaBrowserCanvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * Runs the task; returns true to be run again on the next pass.
	 */
	public abstract boolean task(ExecutionContext context);
}
