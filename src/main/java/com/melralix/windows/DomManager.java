package com.melralix.windows;

/**
 * Keeps DOMListeners; the DomManager$X propagators hand them each form-control event.
 */
public class DomManager extends PropagatorManager {
}
