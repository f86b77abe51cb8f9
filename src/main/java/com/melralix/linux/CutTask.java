/*
 * Cuts the browser selection through the native library once a native handle exists; until then
 * task returns true and is not done.
 */
package com.melralix.linux;

class CutTask extends CanvasTask {

  public CutTask(MozillaBrowserCanvas p_browserCanvas){
    super(p_browserCanvas);
  }

  public boolean task(ExecutionContext p_context)
  {

    if (canvas.getNativeHandle() != 0){
      NativeMozillaLibrary.cut(canvas.getNativeHandle());
      return false;
    }

    return true;
  }
}
