/*
 * Carries a cancelled navigation from the native browser to its listeners. The constructor stores
 * the URL, POST data, target frame name, headers and, optionally, a transaction ID. propogate
 * copies these onto a BrowserEvent and hands it to the canvas's
 * browserNavigationCanceledPropogator.
 */
package com.melralix.windows;

import com.melralix.event.BrowserEvent;

/**
 * This class is responsible for propagating navigation canceled events.
 */
class NavigationCanceledPropagator extends CanvasEventTask {

    /**
     * These fields are public, so other code can replace the values between construction and
     * propogate. propogate reads them at call time.
     */
    public String strURL;
    public String POSTData;
    public String TargetFrameName;
    public String Headers;
    /**
     * Remains 0 when the five-argument constructor is used.
     */
    int transactionId = 0;

    /**
     * Standard Class Constructor
     *
     * @param owningBrowser
     * @param strURL
     * @param POSTData
     * @param TargetFrameName
     * @param Headers
     */
    public NavigationCanceledPropagator(NativeBrowserCanvas owningBrowser,
            String strURL, String POSTData, String TargetFrameName, String Headers) {
        super(owningBrowser);
        this.strURL = strURL;
        this.POSTData = POSTData;
        this.TargetFrameName = TargetFrameName;
        this.Headers = Headers;
    }

    public NavigationCanceledPropagator(NativeBrowserCanvas owningBrowser,
            String strURL, String POSTData, String TargetFrameName, String Headers, int transactionId) {
        super(owningBrowser);
        this.strURL = strURL;
        this.POSTData = POSTData;
        this.TargetFrameName = TargetFrameName;
        this.Headers = Headers;
        this.transactionId = transactionId;
    }

    /**
     * Tells Native Browser to propagate the event.
     */
    public void propogate() {
      BrowserEvent event = new BrowserEvent(browser);
      event.setURL(strURL);
      event.setPOSTData(POSTData);
      event.setTargetFrame(TargetFrameName);
      event.setHeaders(Headers);
      event.setTransactionId(transactionId);
    	// Dispatch comes last, so listeners see an event with every field already set.
    	browser.browserNavigationCanceledPropogator(event);
    }
}
