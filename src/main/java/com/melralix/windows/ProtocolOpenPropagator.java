/*
 * Builds a ProtocolEvent for a protocol open request when constructed, then hands that same event
 * to the owning canvas's protocolOnOpenPropogater.
 */
package com.melralix.windows;

import com.melralix.event.ProtocolEvent;

class ProtocolOpenPropagator extends CanvasEventTask {
    ProtocolEvent pe;
    public ProtocolOpenPropagator(NativeBrowserCanvas owningBrowser, String url, int mode, int requestID, int browserProtocolNumber, String postData) {
        super(owningBrowser);
        // The event is created here, so propogate passes the prebuilt object on unchanged.
        pe = new ProtocolEvent(owningBrowser, mode, url, requestID, browserProtocolNumber, postData);
    }

    public void propogate() {
        this.browser.protocolOnOpenPropogater(pe);
    }
}
