/*
 * Inserts the stored HTML string through the native library once the canvas has a native handle;
 * returning true while the handle is 0 keeps it queued.
 */
package com.melralix.linux;

/**
 * Inserts HTML at the page's caret.
 */
class InsertHtmlTask extends CanvasTask {

  protected String html;

  public InsertHtmlTask(MozillaBrowserCanvas p_browserCanvas, String p_html) {
    super(p_browserCanvas);
    html = p_html;
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      NativeMozillaLibrary.insertHTML(canvas.getNativeHandle(), html);
      return false;
    }
    return true;
  }
}
