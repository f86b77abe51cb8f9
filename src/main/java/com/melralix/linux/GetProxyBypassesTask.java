package com.melralix.linux;

/**
 * Reads the hosts the proxy is bypassed for; the result is a String.
 */
class GetProxyBypassesTask extends ResultTask {

    public GetProxyBypassesTask(MozillaBrowserCanvas canvas) {
        super(canvas);
    }

    /**
     * Reads the bypass list only once a native browser exists. Otherwise the result is an empty
     * string.
     */
    public boolean task(ExecutionContext ec) {
        if (canvas.getNativeHandle() != 0) {
            String value = NativeMozillaLibrary.getProxyBypasses();
            setResult(value);
        } else {
            setResult("");
        }
        return false;
    }
}
