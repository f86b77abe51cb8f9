package com.melralix.linux;

import com.melralix.event.JavascriptEvent;

/**
 * Tells the canvas's JavaScript listeners that the status text changed.
 */
class JavascriptStatusEvent extends CanvasEvent {

	protected String status;

	public JavascriptStatusEvent(MozillaBrowserCanvas canvas, String status) {
		super(canvas);
		this.status = status;
	}

	/**
	 * Builds a fresh JavascriptEvent, with the canvas as source, for each propagation.
	 */
	public void propogate() {
		JavascriptEvent event = new JavascriptEvent(canvas);
		event.setJavascriptStatus(status);
		canvas.propagateStatusChange(event);
	}
}
