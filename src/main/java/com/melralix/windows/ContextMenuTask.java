package com.melralix.windows;

import com.melralix.event.BrowserEvent;

/**
 * Tells the canvas's browser listeners that a context menu was asked for.
 */
class ContextMenuTask extends CanvasEventTask {

    public ContextMenuTask(NativeBrowserCanvas owningBrowser, int x, int y) {
        super(owningBrowser);
    }

    public void propogate() {
        // Each run builds a new BrowserEvent with only its source set.
        browser.browserContextMenuPropogator(new BrowserEvent(browser));
    }
}
