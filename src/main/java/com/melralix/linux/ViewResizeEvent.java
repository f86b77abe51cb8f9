package com.melralix.linux;

import com.melralix.event.WindowEvent;

/**
 * Tells the canvas's window listeners that the page asked for a new size.
 */
class ViewResizeEvent extends CanvasEvent {

	protected int width;
	protected int height;

	public ViewResizeEvent(MozillaBrowserCanvas canvas, int width, int height) {
		super(canvas);
		this.width = width;
		this.height = height;
	}

	/**
	 * width and height go unchanged to the window listeners; nothing is resized here.
	 */
	public void propogate() {
		WindowEvent event = new WindowEvent(canvas);
		event.setWidth(width);
		event.setHeight(height);
		canvas.propagateWindowResize(event);
	}
}
