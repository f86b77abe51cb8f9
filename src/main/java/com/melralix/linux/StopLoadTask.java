package com.melralix.linux;

/**
 * Stops the page load of the canvas's browser.
 */
class StopLoadTask extends CanvasTask {

  public StopLoadTask(MozillaBrowserCanvas p_browserCanvas) {
    super(p_browserCanvas);
  }

  /**
   * Returns true without stopping anything while the native handle is still 0.
   */
  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      NativeMozillaLibrary.stopLoad(canvas.getNativeHandle());
      return false;
    }
    return true;
  }
}
