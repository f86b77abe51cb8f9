/*
 * Carries the details of a navigation about to start, from the constructor to propogate. When the
 * task runs, they are copied into one BrowserEvent for the canvas, and that event goes to
 * browserBeforeNavigatePropogator.
 */
package com.melralix.windows;

import com.melralix.event.BrowserEvent;

/**
 * Tells the canvas's browser listeners that a navigation is about to start.
 */
class BeforeNavigateTask extends CanvasEventTask {

    String strURL;
    String TargetFrameName;
    String POSTData;
    String Headers;
    int transactionId;

    public BeforeNavigateTask(NativeBrowserCanvas owningBrowser,
            String strURL, String TargetFrameName, String POSTData, String Headers, int transactionId) {
        super(owningBrowser);
        this.strURL = strURL;
        this.TargetFrameName = TargetFrameName;
        this.POSTData = POSTData;
        this.Headers = Headers;
        this.transactionId = transactionId;
    }

    /**
     * All five values are on the event before it is propagated, so each listener sees them
     * together.
     */
    public void propogate() {
        BrowserEvent event = new BrowserEvent(browser);
        event.setURL(strURL);
        event.setTargetFrame(TargetFrameName);
        event.setPOSTData(POSTData);
        event.setHeaders(Headers);
        event.setTransactionId(transactionId);
        browser.browserBeforeNavigatePropogator(event);
    }
}
