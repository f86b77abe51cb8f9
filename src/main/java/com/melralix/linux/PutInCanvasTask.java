/*
 * Embeds the native browser widget, found from the canvas's native handle, into the canvas. The
 * no-argument form first reparents it out of its offscreen holder.
 */
package com.melralix.linux;

class PutInCanvasTask extends ResultTask {

  int xPos;
  int yPos;
  boolean reparent;

  public PutInCanvasTask(MozillaBrowserCanvas p_browserCanvas, int p_x, int p_y){
    super(p_browserCanvas);
    xPos = p_x;
    yPos = p_y;
    reparent = false;
  }

  public PutInCanvasTask(MozillaBrowserCanvas p_browserCanvas){
    super(p_browserCanvas);
    // Reparent form; xPos and yPos keep their default zero here.
    reparent = true;
  }

  public boolean task(ExecutionContext p_context){
    var id = canvas.getNativeHandle();

    if(reparent){
      NativeMozillaLibrary.reparentOffscreen(canvas, canvas.getNativeHandle());
      setResult("");
      // With debugMode zero the reparent path stops here with an empty result; otherwise it goes
      // on to the embedding below.
      if(MozillaPopupLinux.debugMode == 0){
        return false;
      }
    }
    
    var browser = NativeMozillaLibrary.getMozillaID(id);
    NativeMozillaLibrary.putMozillaInCanvas(
        id, NativeMozillaLibrary.getCanvasID(canvas, id), browser);
    
    // The result is the native handle boxed as an Integer.
    setResult(new Integer(id));
    return false;
  }
}
