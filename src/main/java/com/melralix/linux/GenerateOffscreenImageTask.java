package com.melralix.linux;

/**
 * Renders a web page offscreen into an image file; needs no canvas.
 */
class GenerateOffscreenImageTask extends CanvasTask {

  protected String url;
  protected String fileName;

  public GenerateOffscreenImageTask(MozillaBrowserCanvas p_browserCanvas, String p_url, String p_fileName) {
    super(p_browserCanvas);
    url = p_url;
    fileName = p_fileName;
  }

  /**
   * Never checks the native handle, so it runs even without a browser, and only once.
   */
  public boolean task(ExecutionContext p_context) {
    NativeMozillaLibrary.generateWebPageImageOffscreen(url, fileName);
    return false;
  }
}
