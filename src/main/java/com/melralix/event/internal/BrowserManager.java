/*
 * Each inner functor turns the generic propogate call into one typed BrowserListener call by
 * casting the listener and the event. The functors are inner, not static, so they are created
 * through a BrowserManager instance.
 */
package com.melralix.event.internal;

import com.melralix.event.BrowserListener;
import com.melralix.event.BrowserEvent;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Keeps a canvas's BrowserListeners and hands each browser event to all of them.
 */
public class BrowserManager extends EventListenerManager {

    /**
     * Calls onLoadIntercept, where a listener may call blockLoad on the shared event.
     */
    public class BlockLoad implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((BrowserListener) listener).onLoadIntercept((BrowserEvent) event);
        }
    }

    /**
     * Calls onURLChange, which for a HistoryListener adds the event's URL to its History.
     */
    public class URLChange implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((BrowserListener) listener).onURLChange((BrowserEvent) event);
        }
    }

    public class TitleChange implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((BrowserListener) listener).onTitleChange((BrowserEvent) event);
        }
    }

    public class LinkChange implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((BrowserListener) listener).onLinkChange((BrowserEvent) event);
        }
    }

    public class BeforeNavigate implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((BrowserListener) listener).onBeforeNavigate((BrowserEvent) event);
        }
    }

    /**
     * Calls onNavigationCancelled; the listener must be a BrowserListener and the event a
     * BrowserEvent, or the casts throw ClassCastException.
     */
    public class NavigationCanceled implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((BrowserListener) listener).onNavigationCancelled((BrowserEvent) event);
        }
    }
}
