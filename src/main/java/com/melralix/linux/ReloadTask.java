/*
 * Asks the native library to reload this canvas's page with the given reload type; while the
 * native handle is 0, task() returns true instead.
 */
package com.melralix.linux;

/**
 * Reloads the page of the canvas's browser.
 */
class ReloadTask extends CanvasTask {

  protected int type;

  public ReloadTask(MozillaBrowserCanvas p_browserCanvas, int p_type) {
    super(p_browserCanvas);
    type = p_type;
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      NativeMozillaLibrary.reload(canvas.getNativeHandle(), type);
      return false;
    }
    return true;
  }
}
