/*
 * Reads all six scroll-bar values of the canvas's page and bundles them as a ScrollBarInfo. With
 * no native handle it stores null and returns false, so it does not wait for the browser.
 */
package com.melralix.linux;

import com.melralix.ScrollBarInfo;

/**
 * Reads the page's scroll bars; the result is a ScrollBarInfo.
 */
class GetScrollBars extends ResultTask {

    public GetScrollBars(MozillaBrowserCanvas canvas) {
        super(canvas);
    }

    public boolean task(ExecutionContext ec) {
        // The handle is read once, so all six native calls use the same value.
        int h = canvas.getNativeHandle();
        if (h != 0) {
            // Argument order is total height, current height, y position, then total width,
            // current width, x position.
            setResult(new ScrollBarInfo(
                    NativeMozillaLibrary.getScrollBarTotalHeight(h),
                    NativeMozillaLibrary.getScrollBarCurrentHeight(h),
                    NativeMozillaLibrary.getScrollBarYPos(h),
                    NativeMozillaLibrary.getScrollBarTotalWidth(h),
                    NativeMozillaLibrary.getScrollBarCurrentWidth(h),
                    NativeMozillaLibrary.getScrollBarXPos(h)));
        } else {
            setResult(null);
        }
        return false;
    }
}
