/*
 * Queued load of one URL: task() passes the URL to the native library, or returns true without
 * loading while the canvas's native handle is 0.
 */
package com.melralix.linux;

/**
 * Loads a URL in the canvas's browser.
 */
class LoadUrlTask extends CanvasTask {

  protected String url;

  public LoadUrlTask(MozillaBrowserCanvas p_browserCanvas, String p_url) {
    super(p_browserCanvas);
    url = p_url;
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      NativeMozillaLibrary.loadURL(canvas.getNativeHandle(), url);
      return false;
    }
    return true;
  }
}
