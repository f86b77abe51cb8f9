/*
 * Lets a shared dispatcher deliver a checkbox-unchecked DOMEvent to one listener by calling
 * DOMListener.onCheckBoxUnchecked.
 */
package com.melralix.windows;

import com.melralix.event.DOMEvent;
import com.melralix.event.DOMListener;

import java.util.EventListener;
import java.util.EventObject;

public class DOMManager2$CheckBoxUnchecked implements EventPropagator {
  final DOMManager2 manager;

  public DOMManager2$CheckBoxUnchecked(DOMManager2 manager) {
    this.manager = manager;
  }

  /**
   * Both casts throw ClassCastException unless given a DOMListener and a DOMEvent.
   */
  public void propogate(EventListener tempListener, EventObject evt) {
    ((DOMListener) tempListener).onCheckBoxUnchecked((DOMEvent) evt);
  }
}
