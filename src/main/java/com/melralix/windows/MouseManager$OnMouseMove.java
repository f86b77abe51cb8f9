/*
 * Has the EventPropagator shape for mouse-move events, but propogate makes no call, so no listener
 * is notified.
 */
package com.melralix.windows;

import java.util.EventListener;
import java.util.EventObject;

public class MouseManager$OnMouseMove implements EventPropagator {
  final MouseManager manager;

  public MouseManager$OnMouseMove(MouseManager manager) {
    this.manager = manager;
  }

  public void propogate(EventListener tempListener, EventObject evt) {
  }
}
