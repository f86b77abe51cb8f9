package com.melralix.windows;

import com.melralix.event.WindowEvent;

/**
 * This class is responsible for propagating resize events.
 */
class NewWindowSizePropagator extends CanvasEventTask {

    protected int width;
    protected int height;
    protected int CtrlID; // Control ID of the child browser

    /**
     * Standard Class Constructor
     *
     * @param owningBrowser -
     *            The Canvas that owns the object.
     * @param width -
     *            the width of the new window.
     * @param height -
     *            the height of the new window.
     */
    public NewWindowSizePropagator(NativeBrowserCanvas owningBrowser, int width, int height) {
        super(owningBrowser);
        this.width = width;
        this.height = height;
    }

    /**
     * Tells Native Browser to propogate the event to its attached listeners.
     */
public void propogate() {
        WindowEvent popupEvent = new WindowEvent(browser);
        popupEvent.setWidth(width);
        popupEvent.setHeight(height);

          browser.browserNewWindowSizePropogator(popupEvent);
    }
}
