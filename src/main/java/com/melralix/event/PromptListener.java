package com.melralix.event;

import java.util.EventListener;

/**
 * Listens to the dialogs a page asks for (alert, confirm, prompt, unknown file types); a listener may answer and block them.
 */
public interface PromptListener extends EventListener {

    /**
     * One method serves alerts, confirms, prompts and unknown file types alike.
     */
    void onPromptDialog(PromptEvent event);
}
