package com.melralix.windows;

/**
 * Clips the native control to the part of the canvas its Swing ancestors leave visible.
 */
class AncestorMoveTask implements Runnable {

    NativeBrowserCanvas canvas;

    AncestorMoveTask(NativeBrowserCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        // All clipping is left to updateClipBounds; this task only carries the canvas.
        canvas.updateClipBounds();
    }
}
