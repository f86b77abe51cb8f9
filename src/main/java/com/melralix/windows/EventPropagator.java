package com.melralix.windows;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Hands one event to one listener; a manager applies it to each of its listeners.
 */
public interface EventPropagator {

  /**
   * Implementations cast both arguments, so a listener or event of another kind throws
   * ClassCastException.
   */
  public void propogate(EventListener tempListener, EventObject evt);
}
