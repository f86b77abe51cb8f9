/*
 * Asks the native library to print this canvas's page, passing direction unchanged; while the
 * native handle is 0, task() returns true and nothing prints.
 */
package com.melralix.linux;

/**
 * Prints the page.
 */
class PrintTask extends CanvasTask {

  protected int direction;

  public PrintTask(MozillaBrowserCanvas p_browserCanvas, int p_direction) {
    super(p_browserCanvas);
    direction = p_direction;
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      NativeMozillaLibrary.print(canvas.getNativeHandle(), direction);
      return false;
    }
    return true;
  }
}
