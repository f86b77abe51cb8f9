/*
 * Asks the native library to select all in this canvas's page; while the native handle is 0,
 * task() returns true instead.
 */
package com.melralix.linux;

/**
 * Selects the whole page.
 */
class SelectAllTask extends CanvasTask {

  public SelectAllTask(MozillaBrowserCanvas p_browserCanvas) {
    super(p_browserCanvas);
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      NativeMozillaLibrary.selectAll(canvas.getNativeHandle());
      return false;
    }
    return true;
  }
}
