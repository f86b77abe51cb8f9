package com.melralix.linux;

/**
 * A task that hands its result to the waiting caller through a ResultHolder.
 */
abstract class ResultTask extends BrowserTask {

	protected ResultHolder result = new ResultHolder();

	ResultTask(MozillaBrowserCanvas canvas) {
		super(canvas);
	}

	/**
	 * Reads whatever the ResultHolder gives back; subclasses fill it through setResult.
	 */
	public Object getResult() {
		return result.get();
	}

	protected void setResult(Object value) {
		result.set(value);
	}
}
