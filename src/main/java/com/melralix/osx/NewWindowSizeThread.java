package com.melralix.osx;

import com.melralix.event.WindowEvent;

/**
 * Tells the window listeners the page asked for a new window size.
 */
class NewWindowSizeThread extends CanvasEventTask {
	protected int width;
	protected int height;

	public NewWindowSizeThread(MozillaBrowserCanvasOSX canvas, int width, int height) {
		super(canvas);
		this.width = width;
		this.height = height;
	}

	public void propogate() {
		WindowEvent event = new WindowEvent(canvas);
		// Sizes are passed as given, unchecked, so zero or negative values reach listeners too.
		event.setWidth(width);
		event.setHeight(height);
		canvas.fireWindowResize(event);
	}
}
