/*
 * Sends a one-step text shrink to the canvas's browser once it has a native handle; while the
 * handle is 0 the task stays queued and retries.
 */
package com.melralix.linux;

/**
 * Makes the page's text one step smaller.
 */
class DecreaseZoomTask extends CanvasTask {

  public DecreaseZoomTask(MozillaBrowserCanvas p_owner, MozillaBrowserCanvas p_browserCanvas) {
    super(p_browserCanvas);
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      // The step is -1 here; IncreaseZoomTask sends 1 through the same native call.
      NativeMozillaLibrary.textZoom(canvas.getNativeHandle(), -1);
      return false;
    }
    return true;
  }
}
