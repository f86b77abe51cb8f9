package com.melralix.linux;

class GetUrl extends ResultTask {

    public GetUrl(MozillaBrowserCanvas canvas) {
        super(canvas);
    }

    public boolean task(ExecutionContext ec) {
        if (canvas.getBrowserHandle() != 0) {
            String value = NativeMozillaLibrary.getURL(canvas.getBrowserHandle());
            setResult(value);
        } else {
            setResult("");
        }
        return false;
    }
}
