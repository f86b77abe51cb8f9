/*
 * Writes one line to standard output for each of the seven NetworkListener callbacks, tagged with
 * a short word naming the callback. All of them share one formatter.
 */
package com.melralix.windows;

import com.melralix.event.NetworkEvent;
import com.melralix.event.NetworkListener;

/**
 * Prints each network event of a canvas.
 */
class NetworkLoggingListener implements NetworkListener {

    NetworkLoggingListener(NativeBrowserCanvas canvas) {
    }

    /**
     * The line is the tag, transaction id, URL and status, separated by spaces, as in "load 3
     * <url> <status>"; a null URL prints as the text null.
     */
    private void log(String what, NetworkEvent event) {
        System.out.println(what + " " + event.getTransactionId() + " " + event.getURL() + " " + event.getStatus());
    }

    public void onProgressChange(NetworkEvent event) {
        log("progress", event);
    }

    public void onDocumentComplete(NetworkEvent event) {
        log("load", event);
    }

    public void onDocumentStop(NetworkEvent event) {
        log("stop", event);
    }

    public void onNetworkStatus(NetworkEvent event) {
        log("status", event);
    }

    public void onNetworkError(NetworkEvent event) {
        log("error", event);
    }

    public void onHttpResponse(NetworkEvent event) {
        log("response", event);
    }

    public void onHttpInterceptHeaders(NetworkEvent event) {
        log("headers", event);
    }
}
