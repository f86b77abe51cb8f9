/*
 * Sets a named int pref through the native library; that call takes no handle, but it is only made
 * once this canvas has a native handle.
 */
package com.melralix.linux;

/**
 * Sets an int pref of the engine.
 */
class SetIntPrefTask extends CanvasTask {

  protected String name;
  protected int value;

  public SetIntPrefTask(MozillaBrowserCanvas p_browserCanvas, String p_name, int p_value) {
    super(p_browserCanvas);
    name = p_name;
    value = p_value;
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      NativeMozillaLibrary.setPrefProperty(name, value);
      return false;
    }
    return true;
  }
}
