package com.melralix.windows;

import com.melralix.event.WindowEvent;

/**
 * Tells the canvas's window listeners that the page closed its window.
 */
class WindowClose extends CanvasEventTask {

    public WindowClose(NativeBrowserCanvas owningBrowser) {
        super(owningBrowser);
    }

    public void propogate() {
        // Built with only the canvas as its source; no size or popup is set.
        browser.browserCloseWindowPropogator(new WindowEvent(browser));
    }
}
