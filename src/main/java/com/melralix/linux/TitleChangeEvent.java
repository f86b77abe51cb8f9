package com.melralix.linux;

import com.melralix.event.BrowserEvent;

/**
 * Tells the canvas's browser listeners that the page title changed.
 */
class TitleChangeEvent extends CanvasEvent {

	protected String title;

	public TitleChangeEvent(MozillaBrowserCanvas canvas, String title) {
		super(canvas);
		this.title = title;
	}

	/**
	 * Each call builds a new BrowserEvent carrying only the title, with the canvas as source.
	 */
	public void propogate() {
		BrowserEvent event = new BrowserEvent(canvas);
		event.setTitle(title);
		canvas.propagateTitleChange(event);
	}
}
