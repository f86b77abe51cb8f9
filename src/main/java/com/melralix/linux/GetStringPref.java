/*
 * Reads one string preference by name through the native library into the task result; with no
 * native handle the result is an empty string instead.
 */
package com.melralix.linux;

class GetStringPref extends ResultTask {

    String prefName;

    public GetStringPref(MozillaBrowserCanvas canvas, String prefName) {
        super(canvas);
        this.prefName = prefName;
    }

    public boolean task(ExecutionContext ec) {
        if (canvas.getNativeHandle() != 0) {
            String value =
                    NativeMozillaLibrary.getStringPref(prefName);
            setResult(value);
        } else {
            setResult("");
        }
        return false;
    }
}
