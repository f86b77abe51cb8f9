/*
 * Asks the native side to write the page to fileName, and the caller waits for the answer in the
 * shared ResultHolder.
 */
package com.melralix.osx;

/**
 * Saves the page as a bitmap image file.
 */
class SavePageTask extends ResultTask {
	protected Object[] args = new Object[3];

	public SavePageTask(NativeBrowserCanvas canvas, String fileName, boolean saveBackgrounds, boolean inEventQueue) {
		super(canvas, inEventQueue);
		args[0] = fileName;
		args[1] = new Integer(saveBackgrounds ? 1 : 0);
		// The holder rides in the argument array so the native side can set the answer.
		args[2] = result;
	}

	public boolean task() {
		if (canvas.getBrowserHandle() != 0) {
			if (inEventQueue) {
				NativeMozillaLibrary.getReturnMethod(canvas, 1080, args);
			} else {
				canvas.sendMessage(1080, args);
			}
			return false;
		}
		// With no native view, the waiting caller gets null at once.
		setResult(null);
		return false;
	}
}
