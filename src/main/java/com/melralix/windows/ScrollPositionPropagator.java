/*
 * Delivers a scroll position change to a DOM Document rather than to the canvas. propogate wraps
 * both coordinates, the document and the canvas in a ScrollEvent and calls the document's
 * scrollOnScrollPositionChangePropogator.
 */
package com.melralix.windows;

import com.melralix.IBrowserCanvas;
import com.melralix.dom.windows.Document;
import com.melralix.event.ScrollEvent;

class ScrollPositionPropagator extends CanvasEventTask {

    long scrollPositionX;
    long scrollPositionY;
    Document document;
    
    public ScrollPositionPropagator(NativeBrowserCanvas owningBrowser, Document document, long scrollPositionX, long scrollPositionY) {
        super(owningBrowser);
        this.scrollPositionX = scrollPositionX;
        this.scrollPositionY = scrollPositionY;
        this.document = document;
    }

public void propogate() {
    // The canvas is cast to IBrowserCanvas for the event.
    ScrollEvent event = new ScrollEvent(document, scrollPositionX, scrollPositionY, (IBrowserCanvas) browser);
    document.scrollOnScrollPositionChangePropogator(event);
    }
}
