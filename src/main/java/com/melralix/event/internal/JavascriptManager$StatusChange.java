/*
 * Adapts the generic functor call to onStatusChange by casting the listener and the event; a
 * mismatched type throws ClassCastException.
 */
package com.melralix.event.internal;

import com.melralix.event.JavascriptEvent;
import com.melralix.event.JavascriptListener;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Hands a status text change to one JavascriptListener.
 */
public class JavascriptManager$StatusChange implements EventListenerManager.Functor {
    /**
     * As a top-level class, it takes its manager through the constructor rather than as an
     * enclosing instance.
     */
    final JavascriptManager manager;

    public JavascriptManager$StatusChange(JavascriptManager manager) {
        this.manager = manager;
    }

    public void propogate(EventListener listener, EventObject event) {
        ((JavascriptListener) listener).onStatusChange((JavascriptEvent) event);
    }
}
