package com.melralix.linux;

/**
 * Swaps the canvas for a snapshot of its page while a lightweight dialog is shown.
 */
final class LightWeightDialogTask implements Runnable {

	final MozillaBrowserCanvas canvas;

	LightWeightDialogTask(final MozillaBrowserCanvas canvas, final boolean initialPass) {
		this.canvas = canvas;
	}

	/**
	 * Adds one to dialogDepth and gives the panel a snapshot to paint before the canvas is hidden.
	 */
	public void run() {
		canvas.dialogDepth++;
		canvas.lightWeightPanel.setBuffered(canvas.saveToBufferedImage(false));
		canvas.setVisible(false);
	}
}
