package com.melralix.windows;

/**
 * Builds one event of a canvas and propagates it, run later on the event thread.
 */
abstract class EventPropagator2 implements Runnable {

    NativeBrowserCanvas browser;

    EventPropagator2(NativeBrowserCanvas owningBrowser) {
        this.browser = owningBrowser;
    }

    public abstract void propogate();

    public void run() {
        propogate();
    }
}
