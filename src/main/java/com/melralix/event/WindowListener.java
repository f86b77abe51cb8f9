package com.melralix.event;

import java.util.EventListener;

/**
 * Listens to the windows a canvas opens, resizes and destroys.
 */
public interface WindowListener extends EventListener {

    /**
     * onNewWindow can reach the popup's canvas through the event; onWindowResize gets the new
     * size.
     */
    void onNewWindow(WindowEvent event);

    void onWindowResize(WindowEvent event);

    void onWindowDestroy(WindowEvent event);
}
