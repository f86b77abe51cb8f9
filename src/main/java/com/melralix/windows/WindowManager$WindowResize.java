/*
 * Adapts a window-resize event to WindowListener.onWindowResize. The manager calls propogate for
 * each listener in turn, and the casts throw ClassCastException on a listener or event of another
 * type.
 */
package com.melralix.windows;

import com.melralix.event.WindowEvent;
import com.melralix.event.WindowListener;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Hands a window resize to one WindowListener.
 */
public class WindowManager$WindowResize implements EventPropagator {
  final WindowManager manager;

  public WindowManager$WindowResize(WindowManager manager) {
    this.manager = manager;
  }

  public void propogate(EventListener tempListener, EventObject evt) {
    ((WindowListener) tempListener).onWindowResize((WindowEvent) evt);
  }
}
