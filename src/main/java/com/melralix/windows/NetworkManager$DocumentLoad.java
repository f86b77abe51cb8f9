/*
 * Adapts a document-complete event to the NetworkListener interface. A PropagatorManager calls
 * propogate once per listener, which casts both arguments and calls onDocumentComplete; a listener
 * or event of another type throws ClassCastException.
 */
package com.melralix.windows;

import com.melralix.event.NetworkEvent;
import com.melralix.event.NetworkListener;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Hands a document load to one NetworkListener.
 */
public class NetworkManager$DocumentLoad implements EventPropagator {
  final NetworkManager manager;

  public NetworkManager$DocumentLoad(NetworkManager manager) {
    this.manager = manager;
  }

  public void propogate(EventListener tempListener, EventObject evt) {
    ((NetworkListener) tempListener).onDocumentComplete((NetworkEvent) evt);
  }
}
