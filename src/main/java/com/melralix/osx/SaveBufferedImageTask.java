package com.melralix.osx;

/**
 * Takes a snapshot of the page; the native side builds it with NativeMozillaLibrary.createBufferedImage and sets it.
 */
class SaveBufferedImageTask extends ResultTask {
	protected Object[] args = new Object[2];

	public SaveBufferedImageTask(NativeBrowserCanvas canvas, boolean includeBackground, boolean inEventQueue) {
		super(canvas, inEventQueue);
		// Slot 0: 1 keeps the page background in the snapshot, 0 leaves it out; slot 1 takes the
		// answer.
		args[0] = new Integer(includeBackground ? 1 : 0);
		args[1] = result;
	}

	public boolean task() {
		if (canvas.getBrowserHandle() != 0) {
			if (inEventQueue) {
				NativeMozillaLibrary.getReturnMethod(canvas, 1090, args);
			} else {
				canvas.sendMessage(1090, args);
			}
			return false;
		}
		setResult(null);
		return false;
	}
}
