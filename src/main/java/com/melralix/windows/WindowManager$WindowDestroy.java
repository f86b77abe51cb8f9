/*
 * Adapts a window-destroy event to WindowListener.onWindowDestroy. The manager calls propogate
 * once per listener, and the casts fail with ClassCastException if the listener or event is of
 * another type.
 */
package com.melralix.windows;

import com.melralix.event.WindowEvent;
import com.melralix.event.WindowListener;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Hands a destroyed window to one WindowListener.
 */
public class WindowManager$WindowDestroy implements EventPropagator {
  final WindowManager manager;

  public WindowManager$WindowDestroy(WindowManager manager) {
    this.manager = manager;
  }

  public void propogate(EventListener tempListener, EventObject evt) {
    ((WindowListener) tempListener).onWindowDestroy((WindowEvent) evt);
  }
}
