package com.melralix.linux;

/**
 * Gets the page's document pointer; the result is an Integer.
 */
class GetDocumentTask extends ResultTask {

    public GetDocumentTask(MozillaBrowserCanvas canvas) {
        super(canvas);
    }

    /**
     * Without a native browser the result is 0, so callers cannot tell that case from a 0 pointer.
     */
    public boolean task(ExecutionContext ec) {
        if (canvas.getNativeHandle() != 0) {
            int value = NativeMozillaLibrary.getDocument(canvas.getNativeHandle());
            setResult(new Integer(value));
        } else {
            setResult(new Integer(0));
        }
        return false;
    }
}
