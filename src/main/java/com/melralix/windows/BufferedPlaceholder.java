package com.melralix.windows;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Holds the canvas in its slot and shows a picture of the page while the canvas is hidden.
 */
class BufferedPlaceholder extends JPanel {

    BufferedImage buffered;

    BufferedPlaceholder(NativeBrowserCanvas canvas, BufferedImage buffered) {
        this.buffered = buffered;
    }

    void setBuffered(BufferedImage buffered) {
        this.buffered = buffered;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (buffered != null) {
            g.drawImage(buffered, 0, 0, this);
        }
    }
}
