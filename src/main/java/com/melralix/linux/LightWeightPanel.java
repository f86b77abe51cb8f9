package com.melralix.linux;

import com.melralix.osx.CanvasPlaceholderPanel;

import java.awt.image.BufferedImage;

/**
 * Holds the canvas, and paints a snapshot of it while a lightweight dialog overlaps it.
 */
class LightWeightPanel extends CanvasPlaceholderPanel {

	/**
	 * Passes the canvas and its snapshot straight to CanvasPlaceholderPanel.
	 */
	LightWeightPanel(MozillaBrowserCanvas canvas, BufferedImage buffered) {
		super(canvas, buffered);
	}
}
