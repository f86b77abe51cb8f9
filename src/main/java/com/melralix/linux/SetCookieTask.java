/*
 * Hands a cookie and its URL to the native library, cookie first, once this canvas has a native
 * handle; until then task() returns true.
 */
package com.melralix.linux;

/**
 * Sets a cookie for a URL.
 */
class SetCookieTask extends CanvasTask {

  protected String url;
  protected String cookie;

  public SetCookieTask(MozillaBrowserCanvas p_browserCanvas, String p_url, String p_cookie) {
    super(p_browserCanvas);
    url = p_url;
    cookie = p_cookie;
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      NativeMozillaLibrary.setCookie(cookie, url);
      return false;
    }
    return true;
  }
}
