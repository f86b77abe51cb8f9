package com.melralix.linux;

/**
 * Asks whether the browser can go back; the result is a Boolean.
 */
class CanGoBackTask extends ResultTask {

    public CanGoBackTask(MozillaBrowserCanvas canvas) {
        super(canvas);
    }

    /**
     * Without a native browser the answer is false. Returning false means the task is not run
     * again.
     */
    public boolean task(ExecutionContext ec) {
        if (canvas.getNativeHandle() != 0) {
            boolean value = NativeMozillaLibrary.canGoBack(canvas.getNativeHandle());
            setResult(new Boolean(value));
        } else {
            setResult(Boolean.FALSE);
        }
        return false;
    }
}
