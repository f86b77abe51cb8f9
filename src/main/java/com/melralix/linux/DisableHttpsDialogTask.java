/*
 * Passes the stored flag to the engine once the canvas has a native handle; while the handle is 0
 * the task stays queued.
 */
package com.melralix.linux;

/**
 * Switches the engine's HTTPS security dialogs off or on.
 */
class DisableHttpsDialogTask extends CanvasTask {

  protected boolean value;

  public DisableHttpsDialogTask(MozillaBrowserCanvas p_browserCanvas, boolean p_value) {
    super(p_browserCanvas);
    value = p_value;
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      // The flag is inverted, so value true makes setHttpsDialog receive false.
      NativeMozillaLibrary.setHttpsDialog(!value);
      return false;
    }
    return true;
  }
}
