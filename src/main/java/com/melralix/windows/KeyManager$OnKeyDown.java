/*
 * Lets a shared dispatcher deliver a key-down KeyEvent to one listener via KeyListener.onKeyDown.
 */
package com.melralix.windows;

import com.melralix.event.KeyEvent;
import com.melralix.event.KeyListener;

import java.util.EventListener;
import java.util.EventObject;

public class KeyManager$OnKeyDown implements EventPropagator {
  final KeyManager manager;

  public KeyManager$OnKeyDown(KeyManager manager) {
    this.manager = manager;
  }

  /**
   * Both casts throw ClassCastException unless given a KeyListener and a KeyEvent.
   */
  public void propogate(EventListener tempListener, EventObject evt) {
    ((KeyListener) tempListener).onKeyDown((KeyEvent) evt);
  }
}
