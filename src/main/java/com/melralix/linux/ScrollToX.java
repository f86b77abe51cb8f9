/*
 * Scrolls the native browser horizontally to xPos once a native handle exists; task returns true,
 * not done, while the handle is zero.
 */
package com.melralix.linux;

public class ScrollToX extends CanvasTask {

  protected int xPos;

  public ScrollToX(MozillaBrowserCanvas p_browserCanvas, int p_pos){
    super(p_browserCanvas);
    xPos = p_pos;
  }

  public boolean task(ExecutionContext p_context){
    if (canvas.getNativeHandle() != 0){
      NativeMozillaLibrary.scrollToX(canvas.getNativeHandle(), xPos);
      return false;
    }
    return true;
  }
}
