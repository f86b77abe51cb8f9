/*
 * Searches the canvas's page through the native library and boxes the native int as an Integer.
 * With no native handle it stores 0 at once and returns false, so it does not wait for the browser
 * as the action tasks do.
 */
package com.melralix.linux;

/**
 * Finds text in the page; the result is an Integer, 1 when found.
 */
class FindInPageTask extends ResultTask {

    String needle;
    boolean matchCase;
    boolean direction;
    boolean highlight;

    public FindInPageTask(MozillaBrowserCanvas canvas, String needle, boolean matchCase, boolean wrapAround, boolean direction, boolean highlight) {
        super(canvas);
        this.needle = needle;
        this.matchCase = matchCase;
        this.direction = direction;
        this.highlight = highlight;
    }

    public boolean task(ExecutionContext ec) {
        if (canvas.getNativeHandle() != 0) {
            // direction is passed negated, and the last native argument is always false.
            int value = NativeMozillaLibrary.findInPage(canvas.getNativeHandle(), needle, !direction, matchCase, highlight, false);
            setResult(new Integer(value));
        } else {
            setResult(new Integer(0));
        }
        return false;
    }
}
