/*
 * Each inner functor casts the listener to KeyListener and the event to this package's KeyEvent, a
 * subclass of the AWT one, and calls one key method. A plain java.awt.event.KeyEvent fails the
 * cast with ClassCastException.
 */
package com.melralix.event.internal;

import com.melralix.event.KeyListener;
import com.melralix.event.KeyEvent;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Keeps a canvas's KeyListeners and hands each key event to all of them.
 */
public class KeyManager extends EventListenerManager {

    public class OnKeyDown implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((KeyListener) listener).onKeyDown((KeyEvent) event);
        }
    }

    public class OnKeyUp implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((KeyListener) listener).onKeyUp((KeyEvent) event);
        }
    }

    public class OnKeyPress implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((KeyListener) listener).onKeyPress((KeyEvent) event);
        }
    }
}
