/*
 * Passes the cookie mode to the native library, which takes no handle; task() makes the call only
 * once this canvas has a native handle.
 */
package com.melralix.linux;

/**
 * Sets the cookie mode (1 accept all, 3 none).
 */
class SetCookieModeTask extends CanvasTask {

  protected int mode;

  public SetCookieModeTask(MozillaBrowserCanvas p_browserCanvas, int p_mode) {
    super(p_browserCanvas);
    mode = p_mode;
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      NativeMozillaLibrary.setCookieMode(mode);
      return false;
    }
    return true;
  }
}
