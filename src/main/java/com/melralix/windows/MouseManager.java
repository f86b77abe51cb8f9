package com.melralix.windows;

/**
 * Keeps a canvas's MouseListeners; the MouseManager$X propagators hand them each mouse event.
 */
public class MouseManager extends PropagatorManager {
}
