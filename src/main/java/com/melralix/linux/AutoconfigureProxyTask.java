/*
 * Hands the autoconfiguration URL to the native library once the canvas has a native handle.
 */
package com.melralix.linux;

/**
 * Configures the proxy from an autoconfiguration URL.
 */
class AutoconfigureProxyTask extends CanvasTask {

  protected String url;

  public AutoconfigureProxyTask(MozillaBrowserCanvas p_browserCanvas, String p_url) {
    super(p_browserCanvas);
    url = p_url;
  }

  public boolean task(ExecutionContext p_context) {
    // Returns true without doing anything while the handle is 0, and false after the native call.
    if (canvas.getNativeHandle() != 0) {
      NativeMozillaLibrary.autoconfigureProxy(url);
      return false;
    }
    return true;
  }
}
