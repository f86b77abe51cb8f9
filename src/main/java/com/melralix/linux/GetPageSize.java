package com.melralix.linux;

import java.awt.Dimension;

/**
 * Reads the size of the whole page; the result is a Dimension.
 */
class GetPageSize extends ResultTask {

    public GetPageSize(MozillaBrowserCanvas canvas) {
        super(canvas);
    }

    public boolean task(ExecutionContext ec) {
        int h = canvas.getNativeHandle();
        if (h != 0) {
            // Uses the scroll bars' total extents, so the size covers the whole page, not only the
            // visible part.
            setResult(new Dimension(
                    NativeMozillaLibrary.getScrollBarTotalWidth(h),
                    NativeMozillaLibrary.getScrollBarTotalHeight(h)));
        } else {
            // null, not an empty Dimension, when there is no native browser.
            setResult(null);
        }
        return false;
    }
}
