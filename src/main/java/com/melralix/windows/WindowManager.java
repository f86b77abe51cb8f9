package com.melralix.windows;

import java.util.Vector;

/**
 * Keeps a canvas's WindowListeners; the WindowManager$X propagators hand them each window event.
 */
public class WindowManager extends PropagatorManager {

    public Vector getListeners() {
        // Returns the live list itself, so changes to it change this manager's listeners.
        return listeners;
    }
}
