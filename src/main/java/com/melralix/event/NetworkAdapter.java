package com.melralix.event;

/**
 * A NetworkListener that does nothing, to extend for the events one needs.
 */
public class NetworkAdapter implements NetworkListener {

    /**
     * Every method is empty, so a subclass overrides only the events it needs and ignores the
     * rest.
     */
    public void onProgressChange(NetworkEvent event) {
    }

    public void onDocumentComplete(NetworkEvent event) {
    }

    public void onDocumentStop(NetworkEvent event) {
    }

    public void onNetworkStatus(NetworkEvent event) {
    }

    public void onNetworkError(NetworkEvent event) {
    }

    public void onHttpResponse(NetworkEvent event) {
    }

    public void onHttpInterceptHeaders(NetworkEvent event) {
    }
}
