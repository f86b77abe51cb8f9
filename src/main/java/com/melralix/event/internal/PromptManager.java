package com.melralix.event.internal;

/**
 * Keeps a canvas's PromptListeners; PromptManager$PromptDialog hands them
 * each dialog a page asks for.
 */
public class PromptManager extends EventListenerManager {
}
