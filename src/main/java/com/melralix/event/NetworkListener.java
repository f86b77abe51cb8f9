package com.melralix.event;

import java.util.EventListener;

/**
 * Listens to a canvas's network work: progress, status, errors, HTTP responses, the request headers about to be sent, and the end of a load.
 */
public interface NetworkListener extends EventListener {

    void onProgressChange(NetworkEvent event);

    void onDocumentComplete(NetworkEvent event);

    void onDocumentStop(NetworkEvent event);

    void onNetworkStatus(NetworkEvent event);

    void onNetworkError(NetworkEvent event);

    void onHttpResponse(NetworkEvent event);

    /**
     * Gets the request headers about to be sent, before any response to that request.
     */
    void onHttpInterceptHeaders(NetworkEvent event);
}
