/*
 * Sends the image-loading flag to the canvas's browser once it has a native handle; returning true
 * while the handle is 0 keeps it queued until then.
 */
package com.melralix.linux;

/**
 * Switches the loading of images on or off.
 */
class EnableLoadImages extends CanvasTask {

  protected boolean flag;

  public EnableLoadImages(MozillaBrowserCanvas p_browserCanvas, boolean p_flag) {
    super(p_browserCanvas);
    flag = p_flag;
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      NativeMozillaLibrary.enableLoadImages(canvas.getNativeHandle(), flag);
      return false;
    }
    return true;
  }
}
