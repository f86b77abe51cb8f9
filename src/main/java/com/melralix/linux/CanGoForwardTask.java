package com.melralix.linux;

/**
 * Asks whether the browser can go forward; the result is a Boolean.
 */
class CanGoForwardTask extends ResultTask {

    public CanGoForwardTask(MozillaBrowserCanvas canvas) {
        super(canvas);
    }

    /**
     * Without a native browser the answer is false. Returning false means the task is not run
     * again.
     */
    public boolean task(ExecutionContext ec) {
        if (canvas.getNativeHandle() != 0) {
            boolean value = NativeMozillaLibrary.canGoForward(canvas.getNativeHandle());
            setResult(new Boolean(value));
        } else {
            setResult(Boolean.FALSE);
        }
        return false;
    }
}
