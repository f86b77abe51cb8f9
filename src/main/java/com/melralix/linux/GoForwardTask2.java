package com.melralix.linux;

/**
 * Goes forward one page in the browser's history.
 */
class GoForwardTask2 extends CanvasTask {

  public GoForwardTask2(MozillaBrowserCanvas p_browserCanvas) {
    super(p_browserCanvas);
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      NativeMozillaLibrary.goForward(canvas.getNativeHandle());
      return false;
    }
    return true;
  }
}
