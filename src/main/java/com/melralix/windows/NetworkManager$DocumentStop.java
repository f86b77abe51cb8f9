/*
 * Adapts a document-stop event to the NetworkListener interface. The manager calls propogate once
 * per listener, and the casts throw ClassCastException if the listener or event is of another
 * type.
 */
package com.melralix.windows;

import com.melralix.event.NetworkEvent;
import com.melralix.event.NetworkListener;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Hands a document stop to one NetworkListener.
 */
public class NetworkManager$DocumentStop implements EventPropagator {
  final NetworkManager manager;

  public NetworkManager$DocumentStop(NetworkManager manager) {
    this.manager = manager;
  }

  public void propogate(EventListener tempListener, EventObject evt) {
    ((NetworkListener) tempListener).onDocumentStop((NetworkEvent) evt);
  }
}
