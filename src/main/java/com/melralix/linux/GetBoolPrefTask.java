package com.melralix.linux;

/**
 * Reads a boolean pref; the result is an Integer, 1 for true.
 */
class GetBoolPrefTask extends ResultTask {

    String prefName;

    public GetBoolPrefTask(MozillaBrowserCanvas canvas, String prefName) {
        super(canvas);
        this.prefName = prefName;
    }

    /**
     * Without a native browser the result is 0, which reads as false.
     */
    public boolean task(ExecutionContext ec) {
        if (canvas.getNativeHandle() != 0) {
            int value = NativeMozillaLibrary.getBoolPref(prefName);
            setResult(new Integer(value));
        } else {
            setResult(new Integer(0));
        }
        return false;
    }
}
