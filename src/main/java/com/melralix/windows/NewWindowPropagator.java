package com.melralix.windows;

import com.melralix.IBrowserCanvas;
import com.melralix.event.WindowEvent;

/**
 * This class is responsible for propagating information about new windows that
 * are created.
 */
class NewWindowPropagator extends CanvasEventTask {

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
     * @param CtrlID -
     *            the Control ID of the child browser.
     */
    public NewWindowPropagator(NativeBrowserCanvas owningBrowser, int x, int y, int CtrlID) {
        super(owningBrowser);
        this.x = x;
        this.y = y;
        this.CtrlID = CtrlID;
    }

    /**
     * Tells Native Browser to propogate the event to its attached listeners.
     */
public void propogate() {
        WindowEvent popupEvent = new WindowEvent(browser);
        popupEvent.setWidth(x);
        popupEvent.setHeight(y);

    IBrowserCanvas popup = BrowserFactory.doReparenting((IBrowserCanvas) browser, this.CtrlID);

        popupEvent.setChildControlID(this.CtrlID); // child control ID...
        popupEvent.setPopupBrowser(popup); // The new window...

          browser.browserNewWindowPropogator(popupEvent);
    }
}
