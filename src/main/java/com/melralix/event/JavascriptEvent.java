package com.melralix.event;

import java.util.EventObject;

/**
 * The event a JavascriptListener gets: a new status text, or a script's
 * alert dialog, which a listener may block.
 */
public class JavascriptEvent extends EventObject {

    protected String caption;
    protected String message;
    /**
     * A status change sets the status text; a dialog sets the caption and message.
     */
    protected String javascriptStatus;
    /**
     * Starts false; blockDialog sets it and nothing here clears it.
     */
    protected boolean blockDialog = false;

    public JavascriptEvent(Object source) {
        super(source);
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getJavascriptStatus() {
        return javascriptStatus;
    }

    public void setJavascriptStatus(String status) {
        javascriptStatus = status;
    }

    /**
     * Called by a listener to keep the dialog from showing.
     */
    public void blockDialog() {
        blockDialog = true;
    }

    public boolean getBlockDialog() {
        return blockDialog;
    }
}
