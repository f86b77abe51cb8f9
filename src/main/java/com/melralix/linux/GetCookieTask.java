package com.melralix.linux;

/**
 * Reads the cookies of a URL; the result is a String.
 */
class GetCookieTask extends ResultTask {

    String url;

    public GetCookieTask(MozillaBrowserCanvas canvas, String url) {
        super(canvas);
        this.url = url;
    }

    /**
     * Without a native browser the result is an empty string, as if the URL had no cookies.
     */
    public boolean task(ExecutionContext ec) {
        if (canvas.getNativeHandle() != 0) {
            String value = NativeMozillaLibrary.getCookie(url);
            setResult(value);
        } else {
            setResult("");
        }
        return false;
    }
}
