/*
 * Lets a shared event dispatcher hand a title-change BrowserEvent to one listener through
 * BrowserListener.onTitleChange.
 */
package com.melralix.windows;

import com.melralix.event.BrowserEvent;
import com.melralix.event.BrowserListener;

import java.util.EventListener;
import java.util.EventObject;

public class BrowserManager$TitleChange implements EventPropagator {
  final BrowserManager manager;

  public BrowserManager$TitleChange(BrowserManager manager) {
    this.manager = manager;
  }

  /**
   * Both casts throw ClassCastException unless the caller pairs a BrowserListener with a
   * BrowserEvent.
   */
  public void propogate(EventListener tempListener, EventObject evt) {
    ((BrowserListener) tempListener).onTitleChange((BrowserEvent) evt);
  }
}
