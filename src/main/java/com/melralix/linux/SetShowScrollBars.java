/*
 * Turns the native browser's scroll bars on or off as showScrolls says once a native handle
 * exists; task returns true, not done, while the handle is zero.
 */
package com.melralix.linux;

public class SetShowScrollBars extends CanvasTask {

  protected boolean showScrolls;

  public SetShowScrollBars(MozillaBrowserCanvas p_browserCanvas, boolean p_show){
    super(p_browserCanvas);
    showScrolls = p_show;
  }

  public boolean task(ExecutionContext p_context){
    if (canvas.getNativeHandle()  != 0){
      NativeMozillaLibrary.setShowScrollBars(canvas.getNativeHandle(), showScrolls);
      return false;
    }
    return true;
  }
}
