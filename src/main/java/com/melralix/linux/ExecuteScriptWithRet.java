package com.melralix.linux;

/**
 * Runs a script in the page; the result is the script's value as a String.
 */
class ExecuteScriptWithRet extends ResultTask {

    String script;

    public ExecuteScriptWithRet(MozillaBrowserCanvas canvas, String script) {
        super(canvas);
        this.script = script;
    }

    /**
     * Without a native browser the result is an empty string, not null. The task always runs only
     * once.
     */
    public boolean task(ExecutionContext ec) {
        if (canvas.getNativeHandle() != 0) {
            String value = NativeMozillaLibrary.executeScriptWithResult(canvas.getNativeHandle(), script);
            setResult(value);
        } else {
            setResult("");
        }
        return false;
    }
}
