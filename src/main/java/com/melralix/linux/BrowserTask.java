package com.melralix.linux;

/**
 * A task whose caller can wait for its result.
 */
abstract class BrowserTask extends CanvasTask {

	BrowserTask(MozillaBrowserCanvas canvas) {
		super(canvas);
	}

	/**
	 * Each subclass decides the type of the value returned here.
	 */
	public abstract Object getResult();
}
