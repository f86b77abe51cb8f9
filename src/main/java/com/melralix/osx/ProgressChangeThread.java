/*
 * Carries a progress pair from the native side in a NetworkEvent to the network listeners; the two
 * values travel together, for example 40 of a maximum of 100.
 */
package com.melralix.osx;

import com.melralix.event.NetworkEvent;

/**
 * Tells the network listeners how far the page has loaded.
 */
class ProgressChangeThread extends CanvasEventTask {
	protected int progress;
	protected int maxProgress;

	public ProgressChangeThread(MozillaBrowserCanvasOSX canvas, int progress, int maxProgress) {
		super(canvas);
		this.progress = progress;
		this.maxProgress = maxProgress;
	}

	public void propogate() {
		NetworkEvent event = new NetworkEvent(canvas);
		event.setProgress(progress, maxProgress);
		canvas.fireProgressChange(event);
	}
}
