package com.melralix.windows;

/**
 * Keeps a canvas's BrowserListeners; the BrowserManager$X propagators hand them each browser event.
 */
public class BrowserManager extends PropagatorManager {
}
