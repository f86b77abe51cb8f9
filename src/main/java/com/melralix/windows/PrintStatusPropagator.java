package com.melralix.windows;

import com.melralix.event.PrintEvent;

/**
 * This class is responsible for propagating information about browser printing
 * events.
 */
class PrintStatusPropagator extends CanvasEventTask {

    protected int Status;

    /**
     * Standard Class Constructor
     *
     * @param owningBrowser -
     *            The Browser that owns this object.
     * @param status -
     *            The current print status.
     */
    public PrintStatusPropagator(NativeBrowserCanvas owningBrowser, int status) {
        super(owningBrowser);
        this.Status = status;
    }

    /**
     * Tells the Native Browser to propogate to its event handlers.
     */
    public void propogate() {
	PrintEvent event = new PrintEvent(browser, Status);
        browser.browserPrintStatusPropogator(event);
    }
}
