/*
 * Adapts the generic functor call to onJavascriptDialog; the listener gets the same event object,
 * so a blockDialog call on it stays visible to whoever holds that event.
 */
package com.melralix.event.internal;

import com.melralix.event.JavascriptEvent;
import com.melralix.event.JavascriptListener;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Hands a script dialog to one JavascriptListener.
 */
public class JavascriptManager$JavascriptDialog implements EventListenerManager.Functor {
    final JavascriptManager manager;

    public JavascriptManager$JavascriptDialog(JavascriptManager manager) {
        this.manager = manager;
    }

    public void propogate(EventListener listener, EventObject event) {
        ((JavascriptListener) listener).onJavascriptDialog((JavascriptEvent) event);
    }
}
