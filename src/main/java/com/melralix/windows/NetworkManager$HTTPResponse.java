/*
 * Adapts an HTTP-response event to NetworkListener. The manager calls propogate for each listener
 * in turn; both casts fail with ClassCastException on a listener or event of the wrong type.
 */
package com.melralix.windows;

import com.melralix.event.NetworkEvent;
import com.melralix.event.NetworkListener;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Hands an HTTP response to one NetworkListener.
 */
public class NetworkManager$HTTPResponse implements EventPropagator {
  final NetworkManager manager;

  public NetworkManager$HTTPResponse(NetworkManager manager) {
    this.manager = manager;
  }

  public void propogate(EventListener tempListener, EventObject evt) {
    ((NetworkListener) tempListener).onHttpResponse((NetworkEvent) evt);
  }
}
