/*
 * Carries the data of one browser event to its listeners as plain fields that stay null, or 0 and
 * false, until set. A listener can call blockLoad on the event it is given, and the code that
 * raised it sees the change through getBlockLoad because both hold the same object.
 */
package com.melralix.event;

import java.util.EventObject;

/**
 * The event a BrowserListener gets: the URL, title or link that changed,
 * the data of a navigation, and whether a listener blocks the load.
 */
public class BrowserEvent extends EventObject {

    /**
     * Static, so one value is shared by every BrowserEvent; nothing in this class reads or writes
     * it.
     */
    public static int stateFlag = 0;

    protected String url;
    protected String title;
    protected String link;
    protected String postData;
    protected String targetFrame;
    protected String headers;
    protected int transactionId = 0;
    protected boolean blockLoad = false;

    public BrowserEvent(Object source) {
        super(source);
    }

    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPOSTData() {
        return postData;
    }

    public void setPOSTData(String postData) {
        this.postData = postData;
    }

    public String getTargetFrame() {
        return targetFrame;
    }

    public void setTargetFrame(String targetFrame) {
        this.targetFrame = targetFrame;
    }

    public String getHeaders() {
        return headers;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public int getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(int id) {
        transactionId = id;
    }

    /**
     * Called by a listener's onLoadIntercept to stop the load.
     */
    public void blockLoad() {
        // Once set, the flag stays true; nothing on this event clears it.
        blockLoad = true;
    }

    public boolean getBlockLoad() {
        return blockLoad;
    }
}
