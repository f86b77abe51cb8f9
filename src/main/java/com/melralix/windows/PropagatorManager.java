package com.melralix.windows;

import com.melralix.event.internal.EventListenerManager;

import java.util.EventListener;
import java.util.EventObject;
import java.util.Vector;

/**
 * Keeps a canvas's listeners of one kind and hands each event to all of them, on the calling thread.
 */
public abstract class PropagatorManager extends EventListenerManager {

    public void propogate(EventPropagator propagator, EventObject event) {
        Vector cloneList;
        // The list is copied under its lock, so a listener may add or remove listeners while being
        // called; the change takes effect from the next event.
        synchronized (listeners) {
            cloneList = (Vector) listeners.clone();
        }
        for (int i = 0; i < cloneList.size(); i++) {
            propagator.propogate((EventListener) cloneList.elementAt(i), event);
        }
    }
}
