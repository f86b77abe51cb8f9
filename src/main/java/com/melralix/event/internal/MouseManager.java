/*
 * Each inner functor casts the listener to MouseListener and the event to this package's
 * MouseEvent and calls the matching method, so the element set by setTargetElement reaches the
 * listener with the event. A plain AWT MouseEvent fails the cast.
 */
package com.melralix.event.internal;

import com.melralix.event.MouseListener;
import com.melralix.event.MouseEvent;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Keeps a canvas's MouseListeners and hands each mouse event to all of them.
 */
public class MouseManager extends EventListenerManager {

    public class OnClick implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((MouseListener) listener).onClick((MouseEvent) event);
        }
    }

    /**
     * Double clicks have their own functor; the event reaches the listener with its click count as
     * set when it was built.
     */
    public class OnDoubleClick implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((MouseListener) listener).onDoubleClick((MouseEvent) event);
        }
    }

    public class OnMouseDown implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((MouseListener) listener).onMouseDown((MouseEvent) event);
        }
    }

    public class OnMouseUp implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((MouseListener) listener).onMouseUp((MouseEvent) event);
        }
    }
}
