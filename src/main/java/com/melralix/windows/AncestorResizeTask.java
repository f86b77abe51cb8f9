package com.melralix.windows;

/**
 * Clips the native control again once an ancestor of the canvas was resized.
 */
class AncestorResizeTask extends AncestorMoveTask {

    /**
     * Clips exactly as a move does; the type only names the cause.
     */
    AncestorResizeTask(NativeBrowserCanvas canvas) {
        super(canvas);
    }
}
