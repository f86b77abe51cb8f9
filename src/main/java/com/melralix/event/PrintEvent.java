package com.melralix.event;

import java.util.EventObject;

/**
 * The event a PrintListener gets: the status of a print job.
 */
public class PrintEvent extends EventObject {

    protected int status;

    /**
     * The status is fixed when the event is built; there is no setter.
     */
    public PrintEvent(Object source, int status) {
        super(source);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
