package com.melralix.windows;

import com.melralix.event.BrowserEvent;

/**
 * This class is responsible for propagating information about changes to the
 * title of the current web page.
 */
class TitleChangePropagator extends CanvasEventTask {

    String title;

    /**
     * Standard Class Constructor
     *
     * @param owningBrowser -
     *            The Canvas that owns this object.
     * @param text -
     *            The text that will be used as the new title.
     */
    public TitleChangePropagator(NativeBrowserCanvas owningBrowser, String text) {
        super(owningBrowser);
        this.title = text;
    }

    /**
     * Tells the native browser to propoagate the event.
     */
    public void propogate() {
        BrowserEvent event = new BrowserEvent(browser);
        event.setTitle(title);
        browser.browserTitleChangePropogator(event);
    }
}
