package com.melralix.event;

import java.awt.Component;

/**
 * A key event of the page, also posted to the canvas as an AWT event.
 */
public class KeyEvent extends java.awt.event.KeyEvent {

    public KeyEvent(Component source, int id, int modifiers, int keyCode, char keyChar) {
        // The time stamp is taken when this object is built.
        super(source, id, System.currentTimeMillis(), modifiers, keyCode, keyChar);
    }
}
