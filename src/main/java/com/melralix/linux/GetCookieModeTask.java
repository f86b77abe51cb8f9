/*
 * Reads the engine-wide cookie mode as an Integer. The native call takes no handle; a canvas whose
 * handle is 0 yields 0 at once instead of waiting.
 */
package com.melralix.linux;

/**
 * Reads the cookie mode; the result is an Integer.
 */
class GetCookieModeTask extends ResultTask {

    public GetCookieModeTask(MozillaBrowserCanvas canvas) {
        super(canvas);
    }

    public boolean task(ExecutionContext ec) {
        if (canvas.getNativeHandle() != 0) {
            int value = NativeMozillaLibrary.getCookieMode();
            setResult(new Integer(value));
        } else {
            setResult(new Integer(0));
        }
        return false;
    }
}
