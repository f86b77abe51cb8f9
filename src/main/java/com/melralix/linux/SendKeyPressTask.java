/*
 * Sends the stored key code to the page's focused element as an AWT KEY_PRESSED event; while the
 * canvas's native handle is 0, task() returns true and sends nothing.
 */
package com.melralix.linux;

/**
 * Sends a key press to the page's focused element.
 */
class SendKeyPressTask extends CanvasTask {

  protected int keyCode;

  public SendKeyPressTask(MozillaBrowserCanvas p_browserCanvas, int p_keyCode, int p_modifiers) {
    super(p_browserCanvas);
    keyCode = p_keyCode;
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      NativeMozillaLibrary.sendKeyToFocused(canvas.getNativeHandle(), java.awt.event.KeyEvent.KEY_PRESSED, keyCode);
      return false;
    }
    return true;
  }
}
