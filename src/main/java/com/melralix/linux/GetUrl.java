/*
 * Fetches the current URL for the canvas's native handle into the task result, or an empty string
 * when the handle is 0.
 */
package com.melralix.linux;

class GetUrl extends ResultTask {

    public GetUrl(MozillaBrowserCanvas canvas) {
        super(canvas);
    }

    public boolean task(ExecutionContext ec) {
        if (canvas.getNativeHandle() != 0) {
            String value = NativeMozillaLibrary.getURL(canvas.getNativeHandle());
            setResult(value);
        } else {
            setResult("");
        }
        return false;
    }
}
