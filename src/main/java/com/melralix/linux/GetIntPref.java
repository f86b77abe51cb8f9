/*
 * Reads one integer preference by name through the native library into the task result; with no
 * native handle the result is Integer 0 and nothing native is called.
 */
package com.melralix.linux;

class GetIntPref extends ResultTask {

    String prefName;

    public GetIntPref(MozillaBrowserCanvas canvas, String prefName) {
        super(canvas);
        this.prefName = prefName;
    }

    public boolean task(ExecutionContext ec) {
        if (canvas.getNativeHandle() != 0) {
            int value =
                    NativeMozillaLibrary.getIntPref(prefName);
            setResult(new Integer(value));
        } else {
            setResult(new Integer(0));
        }
        return false;
    }
}
