package com.melralix.event;

import java.util.EventListener;

/**
 * Serves the URLs of a protocol registered on a canvas.
 */
public interface ProtocolListener extends EventListener {

    /**
     * Called to open each URL of the protocol registered on the canvas.
     */
    void onOpen(ProtocolEvent event);
}
