/*
 * Routes a checkbox-unchecked DOMEvent from a generic dispatcher to
 * DOMListener.onCheckBoxUnchecked for one listener.
 */
package com.melralix.windows;

import com.melralix.event.DOMEvent;
import com.melralix.event.DOMListener;

import java.util.EventListener;
import java.util.EventObject;

public class DomManager$CheckBoxUnchecked implements EventPropagator {
  final DomManager manager;

  public DomManager$CheckBoxUnchecked(DomManager manager) {
    this.manager = manager;
  }

  /**
   * Both casts throw ClassCastException unless given a DOMListener and a DOMEvent.
   */
  public void propogate(EventListener tempListener, EventObject evt) {
    ((DOMListener) tempListener).onCheckBoxUnchecked((DOMEvent) evt);
  }
}
