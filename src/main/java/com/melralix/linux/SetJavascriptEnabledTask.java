/*
 * Passes the JavaScript switch to the native library, which takes no handle; task() makes the call
 * only once this canvas has a native handle.
 */
package com.melralix.linux;

/**
 * Switches JavaScript on or off.
 */
class SetJavascriptEnabledTask extends CanvasTask {

  protected boolean enabled;

  public SetJavascriptEnabledTask(MozillaBrowserCanvas p_browserCanvas, boolean p_enabled) {
    super(p_browserCanvas);
    enabled = p_enabled;
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      NativeMozillaLibrary.setJavascriptEnabled(enabled);
      return false;
    }
    return true;
  }
}
