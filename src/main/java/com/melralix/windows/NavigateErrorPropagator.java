package com.melralix.windows;

import com.melralix.event.NetworkEvent;

/**
 * This class is responsible for propagating navigation errors.
 */
class NavigateErrorPropagator extends CanvasEventTask {

    protected String strURL;
    protected String strFrame;
    protected int iStatusCode;
    int transactionId = 0;

    /**
     * Standard Class Constructor
     *
     * @param owningBrowser -
     *            The Canvas that owns this object.
     * @param strURL -
     *            The URL that failed.
     * @param strFrame -
     *            The Frame that it was placed in.
     * @param iStatusCode -
     *            The status code for the error.
     */
    public NavigateErrorPropagator(NativeBrowserCanvas owningBrowser,
            String strURL, String strFrame, int iStatusCode) {
        super(owningBrowser);
        this.strURL = strURL;
        this.strFrame = strFrame;
        this.iStatusCode = iStatusCode;
    }

    public NavigateErrorPropagator(NativeBrowserCanvas owningBrowser,
            String strURL, String strFrame, int iStatusCode, int transactionId) {
        super(owningBrowser);
        this.strURL = strURL;
        this.strFrame = strFrame;
        this.iStatusCode = iStatusCode;
        this.transactionId = transactionId;
    }

    /**
     * Tells the native browser to propogate the event.
     */
    public void propogate() {
      NetworkEvent event = new NetworkEvent(browser);
      event.setURL(strURL);
      event.setFrame(strFrame);
      event.setStatus(iStatusCode);
      event.setTransactionId(transactionId);
      browser.networkNavigateErrorPropogator(event);
    }
}
