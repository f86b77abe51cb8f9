package com.melralix.windows;

/**
 * Keeps a canvas's NetworkListeners; the NetworkManager$X propagators hand them each network event.
 */
public class NetworkManager extends PropagatorManager {
}
