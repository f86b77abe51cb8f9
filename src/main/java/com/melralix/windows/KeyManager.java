package com.melralix.windows;

/**
 * Keeps a canvas's KeyListeners; the KeyManager$X propagators hand them each key event.
 */
public class KeyManager extends PropagatorManager {
}
