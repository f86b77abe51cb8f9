/*
 * Scrolls the native browser vertically to yPos once a native handle exists; task returns true,
 * not done, while the handle is zero.
 */
package com.melralix.linux;

public class ScrollToY extends CanvasTask {

  protected int yPos;

  public ScrollToY(MozillaBrowserCanvas p_browserCanvas, int p_pos){
    super(p_browserCanvas);
    yPos = p_pos;
  }

  public boolean task(ExecutionContext p_context){
    if (canvas.getNativeHandle() != 0){
      NativeMozillaLibrary.scrollToY(canvas.getNativeHandle(), yPos);
      return false;
    }
    return true;
  }
}
