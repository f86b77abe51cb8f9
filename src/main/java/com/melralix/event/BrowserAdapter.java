package com.melralix.event;

/**
 * A BrowserListener that does nothing, to extend for the events one needs.
 */
public class BrowserAdapter implements BrowserListener {

    /**
     * Every method is empty, so a subclass overrides only the events it needs and ignores the
     * rest.
     */
    public void onBeforeNavigate(BrowserEvent event) {
    }

    public void onContextMenu(BrowserEvent event) {
    }

    public void onLinkChange(BrowserEvent event) {
    }

    public void onLoadIntercept(BrowserEvent event) {
    }

    public void onNavigationCancelled(BrowserEvent event) {
    }

    public void onTitleChange(BrowserEvent event) {
    }

    public void onURLChange(BrowserEvent event) {
    }
}
