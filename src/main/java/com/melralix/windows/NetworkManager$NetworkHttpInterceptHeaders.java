/*
 * Adapts a request-headers event to NetworkListener.onHttpInterceptHeaders. The manager calls
 * propogate once per listener, in its own thread, and the casts fail with ClassCastException on a
 * listener or event of the wrong type.
 */
package com.melralix.windows;

import com.melralix.event.NetworkEvent;
import com.melralix.event.NetworkListener;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Hands the request headers about to be sent to one NetworkListener.
 */
public class NetworkManager$NetworkHttpInterceptHeaders implements EventPropagator {
  final NetworkManager manager;

  public NetworkManager$NetworkHttpInterceptHeaders(NetworkManager manager) {
    this.manager = manager;
  }

  public void propogate(EventListener tempListener, EventObject evt) {
    ((NetworkListener) tempListener).onHttpInterceptHeaders((NetworkEvent) evt);
  }
}
