package com.melralix.linux;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Holds the canvas, and paints a snapshot of it while a lightweight dialog overlaps it.
 */
class LightWeightPanel extends JPanel {

	protected Image buffered;

	LightWeightPanel(MozillaBrowserCanvas canvas, Image buffered) {
		this.buffered = buffered;
	}

	void setBuffered(Image buffered) {
		this.buffered = buffered;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (buffered != null) {
			g.drawImage(buffered, 0, 0, this);
		}
	}
}
