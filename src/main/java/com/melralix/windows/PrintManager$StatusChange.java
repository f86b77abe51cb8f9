/*
 * Adapts a print status change to PrintListener.onStatusChange. The manager calls propogate once
 * per listener, and the casts throw ClassCastException on a listener or event of another type.
 */
package com.melralix.windows;

import com.melralix.event.PrintEvent;
import com.melralix.event.PrintListener;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Hands a print status to one PrintListener.
 */
public class PrintManager$StatusChange implements EventPropagator {
  final PrintManager manager;

  public PrintManager$StatusChange(PrintManager manager) {
    this.manager = manager;
  }

  public void propogate(EventListener tempListener, EventObject evt) {
    ((PrintListener) tempListener).onStatusChange((PrintEvent) evt);
  }
}
