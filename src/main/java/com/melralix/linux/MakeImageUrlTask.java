/*
 * Passes an image and its number to the native library; while the canvas's native handle is 0,
 * task() sends nothing and returns true.
 */
package com.melralix.linux;

import java.awt.image.BufferedImage;

/**
 * Hands an image to the browser under its number, for makeImageUrl.
 */
class MakeImageUrlTask extends CanvasTask {

  protected Integer number;
  protected BufferedImage image;

  public MakeImageUrlTask(MozillaBrowserCanvas p_browserCanvas, Integer p_number, BufferedImage p_image) {
    super(p_browserCanvas);
    number = p_number;
    image = p_image;
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      // A null number fails here, when it is unboxed, not in the constructor.
      NativeMozillaLibrary.makeImageUrl(canvas.getNativeHandle(), number.intValue(), image);
      return false;
    }
    return true;
  }
}
