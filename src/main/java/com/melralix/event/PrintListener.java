package com.melralix.event;

import java.util.EventListener;

/**
 * Listens to the status of a canvas's print jobs.
 */
public interface PrintListener extends EventListener {

    /**
     * Called on each status change of a print job.
     */
    void onStatusChange(PrintEvent event);
}
