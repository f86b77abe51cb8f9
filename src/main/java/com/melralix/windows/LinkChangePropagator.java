package com.melralix.windows;

import com.melralix.event.BrowserEvent;

/**
 * This class is responsible for propagating information about when focus is
 * placed on a Hyper Text Link.
 */
class LinkChangePropagator extends CanvasEventTask {

    String link;

    /**
     * The Standard Class Constructor
     *
     * @param owningBrowser -
     *            The Browser that owns this object.
     * @param link -
     *            The URL that is in focus.
     */
    public LinkChangePropagator(NativeBrowserCanvas owningBrowser, String link) {
        super(owningBrowser);
        this.link = link;
    }

    /**
     * Tells Native Browser to Propogate the event.
     */
    public void propogate() {
        BrowserEvent event = new BrowserEvent(browser);
        event.setLink(link);
        browser.browserLinkChangePropogator(event);
    }
}
