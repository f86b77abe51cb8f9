/*
 * Adapts a load-progress event to NetworkListener.onProgressChange. The manager calls propogate
 * once per listener, and the casts throw ClassCastException if the listener or event is of another
 * type.
 */
package com.melralix.windows;

import com.melralix.event.NetworkEvent;
import com.melralix.event.NetworkListener;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Hands a load progress to one NetworkListener.
 */
public class NetworkManager$ProgressChange implements EventPropagator {
  final NetworkManager manager;

  public NetworkManager$ProgressChange(NetworkManager manager) {
    this.manager = manager;
  }

  public void propogate(EventListener tempListener, EventObject evt) {
    ((NetworkListener) tempListener).onProgressChange((NetworkEvent) evt);
  }
}
