package com.melralix.event;

import java.util.EventListener;

/**
 * Listens to a canvas's navigation: URL, title and link changes, loads about to start, blocked or cancelled, and context menus.
 */
public interface BrowserListener extends EventListener {

    /**
     * onLoadIntercept is where a listener may call blockLoad on the event.
     */
    void onBeforeNavigate(BrowserEvent event);

    void onContextMenu(BrowserEvent event);

    void onLinkChange(BrowserEvent event);

    void onLoadIntercept(BrowserEvent event);

    void onNavigationCancelled(BrowserEvent event);

    void onTitleChange(BrowserEvent event);

    void onURLChange(BrowserEvent event);
}
