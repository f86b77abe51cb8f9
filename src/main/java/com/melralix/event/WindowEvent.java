package com.melralix.event;

import com.melralix.IBrowserCanvas;

import java.util.EventObject;

/**
 * The event a WindowListener gets: the size of a new or resized window,
 * and the canvas of a new popup.
 */
public class WindowEvent extends EventObject {

    /**
     * Each field stays 0 or null until its setter is called, so a listener sees only what the
     * sender set.
     */
    protected int width;
    protected int height;
    /**
     * childControlID and popupBrowser belong to a new popup; a resize needs only width and height.
     */
    protected int childControlID;
    protected IBrowserCanvas popupBrowser;

    public WindowEvent(Object source) {
        super(source);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getChildControlID() {
        return childControlID;
    }

    public void setChildControlID(int id) {
        childControlID = id;
    }

    public IBrowserCanvas getPopupBrowser() {
        return popupBrowser;
    }

    public void setPopupBrowser(IBrowserCanvas browser) {
        popupBrowser = browser;
    }
}
