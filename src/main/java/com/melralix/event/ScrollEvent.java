/*
 * Holds a scroll position as two longs plus the canvas it belongs to, all fixed at construction;
 * EventObject rejects a null source with IllegalArgumentException.
 */
package com.melralix.event;

import com.melralix.IBrowserCanvas;

import java.util.EventObject;

/**
 * The event a ScrollPositionListener gets: a document's new scroll position.
 */
public class ScrollEvent extends EventObject {

    protected long x;
    protected long y;
    protected IBrowserCanvas browser;

    public ScrollEvent(Object source, long x, long y, IBrowserCanvas browser) {
        super(source);
        this.x = x;
        this.y = y;
        this.browser = browser;
    }

    public long getX() {
        return x;
    }

    public long getY() {
        return y;
    }

    public IBrowserCanvas getBrowser() {
        return browser;
    }
}
