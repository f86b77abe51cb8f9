package com.melralix.windows;

import com.melralix.osx.CanvasPlaceholderPanel;

import java.awt.image.BufferedImage;

/**
 * Holds the canvas in its slot and shows a picture of the page while the canvas is hidden.
 */
class BufferedPlaceholder extends CanvasPlaceholderPanel {

    BufferedPlaceholder(NativeBrowserCanvas canvas, BufferedImage buffered) {
        // All the work is the osx CanvasPlaceholderPanel's; this type gives it a windows name.
        super(canvas, buffered);
    }
}
