package com.melralix.event;

import java.util.EventListener;

/**
 * Listens to the key events of a page.
 */
public interface KeyListener extends EventListener {

    /**
     * Key down, key up and key press each have their own call.
     */
    void onKeyDown(KeyEvent event);

    void onKeyUp(KeyEvent event);

    void onKeyPress(KeyEvent event);
}
