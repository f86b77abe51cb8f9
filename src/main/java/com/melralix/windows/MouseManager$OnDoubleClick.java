/*
 * Lets a shared dispatcher deliver a double-click MouseEvent to one listener via
 * MouseListener.onDoubleClick.
 */
package com.melralix.windows;

import com.melralix.event.MouseEvent;
import com.melralix.event.MouseListener;

import java.util.EventListener;
import java.util.EventObject;

public class MouseManager$OnDoubleClick implements EventPropagator {
  final MouseManager manager;

  public MouseManager$OnDoubleClick(MouseManager manager) {
    this.manager = manager;
  }

  /**
   * Both casts throw ClassCastException unless given a MouseListener and a MouseEvent.
   */
  public void propogate(EventListener tempListener, EventObject evt) {
    ((MouseListener) tempListener).onDoubleClick((MouseEvent) evt);
  }
}
