package com.melralix.windows;

import com.melralix.event.WindowEvent;

/**
 * This class is responsible for propagating resize events.
 */
class ResizePropagator extends CanvasEventTask {

    protected int width;
    protected int height;

    /**
     * Standard Class Constructor
     *
     * @param owningBrowser - The Canvas that owns the object.
     * @param width - the new width of the browser.
     * @param height - the new height of the browser.
     */
    public ResizePropagator(NativeBrowserCanvas owningBrowser, int width, int height) {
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
