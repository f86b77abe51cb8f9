/*
 * Asks the native library to show its about box for this canvas; while the native handle is 0,
 * task() returns true instead.
 */
package com.melralix.linux;

/**
 * Shows the engine's about box.
 */
class ShowAboutBoxTask extends CanvasTask {

  public ShowAboutBoxTask(MozillaBrowserCanvas p_browserCanvas) {
    super(p_browserCanvas);
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      NativeMozillaLibrary.showAbout(canvas.getNativeHandle());
      return false;
    }
    return true;
  }
}
