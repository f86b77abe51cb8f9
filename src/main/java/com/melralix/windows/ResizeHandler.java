package com.melralix.windows;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Clips the native control again whenever the component it follows is resized or moved.
 */
class ResizeHandler extends ComponentAdapter {

    NativeBrowserCanvas canvas;

    ResizeHandler(NativeBrowserCanvas canvas) {
        this.canvas = canvas;
    }

    public void componentResized(ComponentEvent e) {
        canvas.reclipWindow();
    }

    /**
     * Moves and resizes both change the visible area, so each reclips in the same way.
     */
    public void componentMoved(ComponentEvent e) {
        canvas.reclipWindow();
    }
}
