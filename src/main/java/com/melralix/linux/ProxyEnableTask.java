/*
 * Passes the proxy mode to the native library; the call takes no handle, yet it is only made once
 * this canvas has a native handle.
 */
package com.melralix.linux;

/**
 * Switches the proxy on (1) or off (3).
 */
class ProxyEnableTask extends CanvasTask {

  protected int mode;

  public ProxyEnableTask(MozillaBrowserCanvas p_browserCanvas, int p_mode) {
    super(p_browserCanvas);
    mode = p_mode;
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      NativeMozillaLibrary.useProxy(mode);
      return false;
    }
    return true;
  }
}
