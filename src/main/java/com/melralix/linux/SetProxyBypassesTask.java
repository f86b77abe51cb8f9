/*
 * Passes the bypass list, as one string, to the native library; the call takes no handle and is
 * only made once this canvas has one.
 */
package com.melralix.linux;

/**
 * Sets the hosts the proxy is bypassed for.
 */
class SetProxyBypassesTask extends CanvasTask {

  protected String bypasses;

  public SetProxyBypassesTask(MozillaBrowserCanvas p_browserCanvas, String p_bypasses) {
    super(p_browserCanvas);
    bypasses = p_bypasses;
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      NativeMozillaLibrary.setProxyBypasses(bypasses);
      return false;
    }
    return true;
  }
}
