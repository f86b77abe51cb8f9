package com.melralix.event;

import java.util.EventListener;

/**
 * Listens to a page's scripts: status text and alert dialogs.
 */
public interface JavascriptListener extends EventListener {

    void onStatusChange(JavascriptEvent event);

    /**
     * A listener may call blockDialog on the event to keep the dialog hidden.
     */
    void onJavascriptDialog(JavascriptEvent event);
}
