package com.melralix.osx;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Holds a heavyweight browser canvas in its place and paints a snapshot of it while the canvas is hidden; the Linux and Windows placeholders are this one.
 */
public class CanvasPlaceholderPanel extends JPanel {
	protected BufferedImage buffered;

	public CanvasPlaceholderPanel(Component canvas, BufferedImage buffered) {
		this.buffered = buffered;
	}

	public void setBuffered(BufferedImage buffered) {
		this.buffered = buffered;
		// Repaint so a new or cleared snapshot shows.
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (buffered != null) {
			// Drawn unscaled at the top-left; with null, only the background that
			// super.paintComponent fills shows.
			g.drawImage(buffered, 0, 0, null);
		}
	}
}
