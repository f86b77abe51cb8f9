/*
 * Turns editing of this canvas's page on or off through the native library; while the native
 * handle is 0, task() returns true and changes nothing.
 */
package com.melralix.linux;

/**
 * Switches the page's HTML editing mode on or off.
 */
class SetEditingModeTask extends CanvasTask {

  protected boolean editingOn;

  public SetEditingModeTask(MozillaBrowserCanvas p_browserCanvas, boolean p_editingOn) {
    super(p_browserCanvas);
    editingOn = p_editingOn;
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      NativeMozillaLibrary.switchEditingMode(canvas.getNativeHandle(), editingOn);
      return false;
    }
    return true;
  }
}
