/*
 * Asks the native library to paste into this canvas's browser; while its native handle is 0,
 * task() returns true instead.
 */
package com.melralix.linux;

/**
 * Pastes the clipboard into the page.
 */
class PasteTask extends CanvasTask {

  public PasteTask(MozillaBrowserCanvas p_browserCanvas) {
    super(p_browserCanvas);
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      NativeMozillaLibrary.paste(canvas.getNativeHandle());
      return false;
    }
    return true;
  }
}
