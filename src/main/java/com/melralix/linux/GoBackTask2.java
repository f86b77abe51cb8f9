package com.melralix.linux;

/**
 * Goes back one page in the browser's history.
 */
class GoBackTask2 extends CanvasTask {

  public GoBackTask2(MozillaBrowserCanvas p_browserCanvas) {
    super(p_browserCanvas);
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      NativeMozillaLibrary.goBack(canvas.getNativeHandle());
      return false;
    }
    return true;
  }
}
