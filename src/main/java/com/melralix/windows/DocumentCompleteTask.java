/*
 * Packs a finished document's transaction id and URL into a NetworkEvent. When the task runs, that
 * event goes to the canvas's networkDocumentStopPropogator.
 */
package com.melralix.windows;

import com.melralix.event.NetworkEvent;

/**
 * Tells the canvas's network listeners that a document has finished loading.
 */
class DocumentCompleteTask extends CanvasEventTask {

    int transactionId;
    String strURL;

    public DocumentCompleteTask(NativeBrowserCanvas owningBrowser, int transactionId, String strURL) {
        super(owningBrowser);
        this.transactionId = transactionId;
        this.strURL = strURL;
    }

    public void propogate() {
        NetworkEvent event = new NetworkEvent(browser);
        event.setURL(strURL);
        event.setTransactionId(transactionId);
        browser.networkDocumentStopPropogator(event);
    }
}
