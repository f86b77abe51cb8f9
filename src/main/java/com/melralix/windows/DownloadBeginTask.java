package com.melralix.windows;

import com.melralix.event.NetworkEvent;

/**
 * Tells the canvas's network listeners that a document began to load.
 */
class DownloadBeginTask extends CanvasEventTask {

    int transactionId;

    public DownloadBeginTask(NativeBrowserCanvas owningBrowser, int transactionId) {
        super(owningBrowser);
        this.transactionId = transactionId;
    }

    /**
     * Only the transactionId is set; this task holds no URL to give.
     */
    public void propogate() {
        NetworkEvent event = new NetworkEvent(browser);
        event.setTransactionId(transactionId);
        browser.networkDocumentLoadPropogator(event);
    }
}
