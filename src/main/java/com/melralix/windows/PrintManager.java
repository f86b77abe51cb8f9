package com.melralix.windows;

/**
 * Keeps a canvas's PrintListeners; PrintManager$StatusChange hands them each print status.
 */
public class PrintManager extends PropagatorManager {
}
