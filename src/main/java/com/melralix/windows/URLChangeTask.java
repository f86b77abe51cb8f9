package com.melralix.windows;

import com.melralix.event.BrowserEvent;

/**
 * Tells the canvas's browser listeners the URL the canvas goes to.
 */
class URLChangeTask extends CanvasEventTask {

    String strURL;

    public URLChangeTask(NativeBrowserCanvas owningBrowser, String strURL) {
        super(owningBrowser);
        this.strURL = strURL;
    }

    public void propogate() {
        // Only the URL is set; a new event is built on every run.
        BrowserEvent event = new BrowserEvent(browser);
        event.setURL(strURL);
        browser.browserURLChangePropogator(event);
    }
}
