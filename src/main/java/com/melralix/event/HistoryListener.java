package com.melralix.event;

import com.melralix.History;

/**
 * Records each URL a canvas goes to in its History.
 */
public class HistoryListener extends BrowserAdapter {

    protected History history;

    public HistoryListener(History history) {
        this.history = history;
    }

    /**
     * Only URL changes are recorded; every other event keeps the adapter's empty body.
     */
    public void onURLChange(BrowserEvent event) {
        history.addPage(event.getURL());
    }
}
