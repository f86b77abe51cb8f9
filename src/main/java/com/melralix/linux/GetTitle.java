/*
 * Fetches the page title for the canvas's native handle into the task result, or an empty string
 * when the handle is 0.
 */
package com.melralix.linux;

class GetTitle extends ResultTask {

    public GetTitle(MozillaBrowserCanvas canvas) {
        super(canvas);
    }

    public boolean task(ExecutionContext ec) {
        if (canvas.getNativeHandle() != 0) {
            String value = NativeMozillaLibrary.getTitle(canvas.getNativeHandle());
            setResult(value);
        } else {
            setResult("");
        }
        return false;
    }
}
