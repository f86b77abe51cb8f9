/*
 * Stores a POST request and, in task(), hands it to the native library; while the canvas's native
 * handle is 0, nothing is sent and task() returns true.
 */
package com.melralix.linux;

/**
 * Loads a URL with POST data.
 */
class LoadUrlWithDataTask extends CanvasTask {

  protected int flags;
  protected String url;
  protected byte[] postData;
  protected String reserved;
  protected String mimeType;

  public LoadUrlWithDataTask(MozillaBrowserCanvas p_browserCanvas, int p_flags, String p_url, byte[] p_postData, String p_reserved, String p_mimeType) {
    super(p_browserCanvas);
    flags = p_flags;
    url = p_url;
    postData = p_postData;
    reserved = p_reserved;
    mimeType = p_mimeType;
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      // mimeType goes before reserved here, the reverse of the constructor's order.
      NativeMozillaLibrary.loadURLWithPost(canvas.getNativeHandle(), flags, url, postData, mimeType, reserved);
      return false;
    }
    return true;
  }
}
