/*
 * Adapts a new-window event to WindowListener.onNewWindow. The manager calls propogate once per
 * listener, and the casts throw ClassCastException on a listener or event of another type.
 */
package com.melralix.windows;

import com.melralix.event.WindowEvent;
import com.melralix.event.WindowListener;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Hands a new window to one WindowListener.
 */
public class WindowManager$NewWindow implements EventPropagator {
  final WindowManager manager;

  public WindowManager$NewWindow(WindowManager manager) {
    this.manager = manager;
  }

  public void propogate(EventListener tempListener, EventObject evt) {
    ((WindowListener) tempListener).onNewWindow((WindowEvent) evt);
  }
}
