package com.melralix.windows;

import com.melralix.event.NetworkEvent;

/**
 * This class is responsible for propagating information about changes to the
 * load progress of the browser.
 */
class ProgressChangePropagator extends CanvasEventTask {

    int progressCurrent;
    int progressMax;
    int transactionId;

    /**
     * Standard Class Constructor.
     *
     * @param owningBrowser -
     *            The Canvas that owns the object.
     * @param current -
     *            The amount of Progress that has been completed.
     * @param max -
     *            The maximum amount of progress.
     */
    public ProgressChangePropagator(NativeBrowserCanvas owningBrowser,
            int current, int max) {
        super(owningBrowser);
        this.progressCurrent = current;
        this.progressMax = max;
    }

    public ProgressChangePropagator(NativeBrowserCanvas owningBrowser,
            int current, int max, int transactionId) {
        super(owningBrowser);
        this.progressCurrent = current;
        this.progressMax = max;
        this.transactionId = transactionId;
    }

    /**
     * Tells the browser to dispatch the event.
     */
    public void propogate() {
        NetworkEvent event = new NetworkEvent(browser);
        event.setProgress(progressCurrent, progressMax);
        event.setTransactionId(transactionId);
        browser.networkProgressChangePropogator(event);
    }
}
