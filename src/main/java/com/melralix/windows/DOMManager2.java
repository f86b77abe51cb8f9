package com.melralix.windows;

/**
 * Keeps a canvas's DOMListeners; the DOMManager2$X propagators hand them each form-control event.
 */
public class DOMManager2 extends PropagatorManager {
}
