/*
 * After the first creation, each AWT resize calls setSize with the canvas's current width and
 * height, so the browser follows the new bounds.
 */
package com.melralix.linux;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class CanvasResizeListener extends ComponentAdapter {

  final MozillaBrowserCanvas canvas;
  
  CanvasResizeListener(final MozillaBrowserCanvas canvas)
  {
    this.canvas = canvas;
  }
  
  public void componentResized(ComponentEvent e) {

    if (!canvas.firstTimeCreate) {
      canvas.setSize(canvas.getWidth(), canvas.getHeight());
    }
  }
}
