/*
 * Holds the key event's fields and sends them to the canvas's browser once it has a native handle;
 * while the handle is 0 the task stays queued.
 */
package com.melralix.linux;

/**
 * Forwards a key pressed on the canvas to the browser.
 */
class KeyEventTask extends CanvasTask {

  protected int id;
  protected int keyCode;
  protected int modifiers;
  protected long when;

  public KeyEventTask(MozillaBrowserCanvas p_browserCanvas, int p_id, int p_keyCode, int p_modifiers, long p_when, char p_keyChar) {
    super(p_browserCanvas);
    id = p_id;
    keyCode = p_keyCode;
    modifiers = p_modifiers;
    when = p_when;
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      // The native order is id, keyCode, when, then modifiers, which differs from the
      // constructor's order.
      NativeMozillaLibrary.forwardKeyEvent(canvas.getNativeHandle(), id, keyCode, when, modifiers);
      return false;
    }
    return true;
  }
}
