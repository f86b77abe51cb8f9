/*
 * Seven inner functors, one per NetworkListener method, each cast the listener to NetworkListener
 * and the event to NetworkEvent and make one call. Creating one needs a NetworkManager instance,
 * since the classes are inner, not static.
 */
package com.melralix.event.internal;

import com.melralix.event.NetworkListener;
import com.melralix.event.NetworkEvent;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Keeps a canvas's NetworkListeners and hands each network event to all of them.
 */
public class NetworkManager extends EventListenerManager {

    public class ProgressChange implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((NetworkListener) listener).onProgressChange((NetworkEvent) event);
        }
    }

    /**
     * Calls onDocumentComplete, the listener method for a finished load; a stopped load goes
     * through DocumentStop instead.
     */
    public class DocumentLoad implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((NetworkListener) listener).onDocumentComplete((NetworkEvent) event);
        }
    }

    public class DocumentStop implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((NetworkListener) listener).onDocumentStop((NetworkEvent) event);
        }
    }

    public class NetworkStatus implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((NetworkListener) listener).onNetworkStatus((NetworkEvent) event);
        }
    }

    /**
     * Errors and status updates go to separate listener methods, so a listener that only handles
     * onNetworkStatus never sees errors.
     */
    public class NetworkError implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((NetworkListener) listener).onNetworkError((NetworkEvent) event);
        }
    }

    public class NetworkHttpResponse implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((NetworkListener) listener).onHttpResponse((NetworkEvent) event);
        }
    }

    /**
     * Calls onHttpInterceptHeaders, where a listener sees the request headers about to be sent.
     */
    public class NetworkHttpInterceptHeaders implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((NetworkListener) listener).onHttpInterceptHeaders((NetworkEvent) event);
        }
    }
}
