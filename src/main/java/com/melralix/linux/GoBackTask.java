package com.melralix.linux;

/**
 * Goes back one page in the browser's history.
 */
class GoBackTask extends CanvasTask {

  public GoBackTask(MozillaBrowserCanvas p_browserCanvas) {
    super(p_browserCanvas);
  }

  /**
   * Stays queued until the native browser exists, then goes back one page.
   */
  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      NativeMozillaLibrary.goBack(canvas.getNativeHandle());
      return false;
    }
    return true;
  }
}
