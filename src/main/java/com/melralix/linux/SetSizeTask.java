/*
 * Resizes the browser behind this canvas's native handle to the stored width and height; while
 * that handle is 0, task() returns true instead.
 */
package com.melralix.linux;

/**
 * Resizes the canvas's browser.
 */
class SetSizeTask extends CanvasTask {

  protected int width;
  protected int height;

  public SetSizeTask(MozillaBrowserCanvas p_browserCanvas, int p_width, int p_height) {
    super(p_browserCanvas);
    width = p_width;
    height = p_height;
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      NativeMozillaLibrary.resize(canvas.getNativeHandle(), width, height);
      return false;
    }
    return true;
  }
}
