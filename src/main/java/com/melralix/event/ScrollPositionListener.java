package com.melralix.event;

import java.util.EventListener;

/**
 * Listens to a document's scroll position.
 */
public interface ScrollPositionListener extends EventListener {

    void onScrollPositionChange(ScrollEvent event);
}
