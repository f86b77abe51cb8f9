package com.melralix.windows;

/**
 * Builds one event of a canvas and propagates it, run later on the event thread.
 */
abstract class CanvasEventTask implements Runnable {

    NativeBrowserCanvas browser;

    CanvasEventTask(NativeBrowserCanvas owningBrowser) {
        this.browser = owningBrowser;
    }

    public abstract void propogate();

    /**
     * run only forwards to propogate, so a subclass defines its event and nothing else.
     */
    public void run() {
        propogate();
    }
}
