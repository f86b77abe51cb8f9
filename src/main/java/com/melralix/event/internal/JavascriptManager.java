package com.melralix.event.internal;

/**
 * Keeps a canvas's JavascriptListeners; JavascriptManager$StatusChange and
 * JavascriptManager$JavascriptDialog hand them each script event.
 */
public class JavascriptManager extends EventListenerManager {
}
