package com.melralix.event.internal;

import com.melralix.event.ScrollPositionListener;
import com.melralix.event.ScrollEvent;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Keeps a document's ScrollPositionListeners and hands each scroll event to all of them.
 */
public class ScrollManager extends EventListenerManager {

    public class OnScrollPositionChange implements Functor {
        /**
         * Non-static inner class, so it needs a ScrollManager instance. The casts expect a
         * ScrollPositionListener and a ScrollEvent.
         */
        public void propogate(EventListener listener, EventObject event) {
            ((ScrollPositionListener) listener).onScrollPositionChange((ScrollEvent) event);
        }
    }
}
