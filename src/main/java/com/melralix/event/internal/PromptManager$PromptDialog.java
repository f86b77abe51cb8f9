/*
 * Adapts the generic functor call to onPromptDialog; because the listener gets the event object
 * itself, any change it makes to that event stays visible to whoever holds it.
 */
package com.melralix.event.internal;

import com.melralix.event.PromptEvent;
import com.melralix.event.PromptListener;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Hands a dialog the page asks for to one PromptListener.
 */
public class PromptManager$PromptDialog implements EventListenerManager.Functor {
    final PromptManager manager;

    public PromptManager$PromptDialog(PromptManager manager) {
        this.manager = manager;
    }

    public void propogate(EventListener listener, EventObject event) {
        ((PromptListener) listener).onPromptDialog((PromptEvent) event);
    }
}
