/*
 * Clears cookies through the native library once the canvas has a native handle; until then it
 * returns true and is retried.
 */
package com.melralix.linux;

/**
 * Deletes all cookies.
 */
class DeleteCookiesTask extends CanvasTask {

  public DeleteCookiesTask(MozillaBrowserCanvas p_owner, MozillaBrowserCanvas p_browserCanvas) {
    super(p_browserCanvas);
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      // This call takes no handle, so the check above only delays it.
      NativeMozillaLibrary.deleteAllCookies();
      return false;
    }
    return true;
  }
}
