/*
 * Each inner functor casts the listener to WindowListener and the event to WindowEvent and calls
 * one of onNewWindow, onWindowResize or onWindowDestroy. A listener for a new window can read the
 * popup canvas and the child control id from the event.
 */
package com.melralix.event.internal;

import com.melralix.event.WindowListener;
import com.melralix.event.WindowEvent;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Keeps a canvas's WindowListeners and hands each window event to all of them.
 */
public class WindowManager extends EventListenerManager {

    public class NewWindow implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((WindowListener) listener).onNewWindow((WindowEvent) event);
        }
    }

    public class WindowResize implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((WindowListener) listener).onWindowResize((WindowEvent) event);
        }
    }

    public class WindowDestroy implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((WindowListener) listener).onWindowDestroy((WindowEvent) event);
        }
    }
}
