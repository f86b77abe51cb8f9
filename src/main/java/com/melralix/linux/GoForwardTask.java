package com.melralix.linux;

/**
 * Goes forward one page in the browser's history.
 */
class GoForwardTask extends CanvasTask {

  public GoForwardTask(MozillaBrowserCanvas p_browserCanvas) {
    super(p_browserCanvas);
  }

  /**
   * Returns true without calling the library while the native handle is still 0.
   */
  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      NativeMozillaLibrary.goForward(canvas.getNativeHandle());
      return false;
    }
    return true;
  }
}
