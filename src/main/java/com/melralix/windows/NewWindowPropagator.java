package com.melralix.windows;

import com.melralix.IBrowserCanvas;
import com.melralix.event.WindowEvent;

/**
 * This class is responsible for propagating information about new windows that
 * are created.
 */
class NewWindowPropagator extends CanvasEventTask {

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
     * @param CtrlID -
     *            the Control ID of the child browser.
     */
    public NewWindowPropagator(NativeBrowserCanvas owningBrowser, int width, int height, int CtrlID) {
        super(owningBrowser);
        this.width = width;
        this.height = height;
        this.CtrlID = CtrlID;
    }

    /**
     * Tells Native Browser to propogate the event to its attached listeners.
     */
public void propogate() {
        WindowEvent popupEvent = new WindowEvent(browser);
        popupEvent.setWidth(width);
        popupEvent.setHeight(height);

    IBrowserCanvas popup = BrowserFactory.doReparenting((IBrowserCanvas) browser, this.CtrlID);

        popupEvent.setChildControlID(this.CtrlID); // child control ID...
        popupEvent.setPopupBrowser(popup); // The new window...

          browser.browserNewWindowPropogator(popupEvent);
    }
}
