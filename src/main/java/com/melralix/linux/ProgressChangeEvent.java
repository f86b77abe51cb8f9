/*
 * Carries load progress to the canvas: propogate() puts the current and maximum progress, set
 * together, and the transaction id into a new NetworkEvent and passes it to the canvas's
 * progress-change propagation.
 */
package com.melralix.linux;

import com.melralix.event.NetworkEvent;

/**
 * Tells the canvas's network listeners how far the page load has got.
 */
class ProgressChangeEvent extends CanvasEvent {

	protected int progress;
	protected int maxProgress;
	protected int transactionID;

	public ProgressChangeEvent(MozillaBrowserCanvas canvas, int progress, int maxProgress, int transactionID) {
		super(canvas);
		this.progress = progress;
		this.maxProgress = maxProgress;
		this.transactionID = transactionID;
	}

	public void propogate() {
		NetworkEvent event = new NetworkEvent(canvas);
		event.setProgress(progress, maxProgress);
		event.setTransactionId(transactionID);
		canvas.propagateProgressChange(event);
	}
}
