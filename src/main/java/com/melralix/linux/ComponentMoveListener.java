package com.melralix.linux;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Lays the canvas out again when the panel that holds it moves or is resized.
 */
final class ComponentMoveListener extends ComponentAdapter {

	final MozillaBrowserCanvas canvas;

	ComponentMoveListener(final MozillaBrowserCanvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * A move is handled like a resize, since both change where the canvas sits.
	 */
	public void componentMoved(ComponentEvent e) {
		canvas.componentResized(e);
	}

	public void componentResized(ComponentEvent e) {
		canvas.componentResized(e);
	}
}
