package com.melralix.windows;

import com.melralix.event.WindowEvent;

/**
 * This class is responsible for propagating resize events.
 */
class NewWindowSizePropagator extends CanvasEventTask {

    protected int x;
    protected int y;
    protected int CtrlID; // Control ID of the child browser

    /**
     * Standard Class Constructor
     *
     * @param owningBrowser -
     *            The Canvas that owns the object.
     * @param x -
     *            x co-ordinate
     * @param y -
     *            y co-ordinate
     */
    public NewWindowSizePropagator(NativeBrowserCanvas owningBrowser, int x, int y) {
        super(owningBrowser);
        this.x = x;
        this.y = y;
    }

    /**
     * Tells Native Browser to propogate the event to its attached listeners.
     */
public void propogate() {
        WindowEvent popupEvent = new WindowEvent(browser);
        popupEvent.setWidth(x);
        popupEvent.setHeight(y);

          browser.browserNewWindowSizePropogator(popupEvent);
    }
}
