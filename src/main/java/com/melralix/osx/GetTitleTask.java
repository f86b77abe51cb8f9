/*
 * Result task that fills its result with the browser title. On the event queue it calls the native
 * getTitle for a type equal to a fixed string built by decode, and getTitleSafari for other types.
 * Off the queue it sends message 1040 to the canvas. With no browser handle the result is set to
 * an empty string.
 */
package com.melralix.osx;

/**
 * Gets the title text of the browser.
 */
class GetTitleTask extends ResultTask {
	public GetTitleTask(final NativeBrowserCanvas canvas, final boolean queued) {
        super(canvas, queued);
	}

    public boolean task() {
        final boolean fallback = NativeMozillaLibrary.fallbackFlag != 0;
        if (canvas.getBrowserHandle() != 0) {
            if (inEventQueue) {
                if (canvas.getBrowserType().equals(decode(""))) {
					// With a nonzero fallback flag, a matching type runs getTitle, then
					// getTitleSafari, then message 1040.
					NativeMozillaLibrary.getTitle(canvas.getBrowserHandle(), result);
                    if (!fallback) {
                        return false;
                    }
                }
				NativeMozillaLibrary.getTitleSafari(canvas.getBrowserHandle(), result);
                if (!fallback) {
                    return false;
                }
            }
			canvas.sendMessage(1040, result);
            return false;
        }
        setResult("");
        return false;
    }

	/**
	 * XORs each character with one of five key characters chosen by index mod 5.
	 */
	private static String decode(final String s) {
        final char[] array = s.toCharArray();
        for (int i = 0; i < array.length; ++i) {
            switch (i % 5) {
            case 0:
                array[i] ^= '3';
                break;
            case 1:
                array[i] ^= ']';
                break;
            case 2:
                array[i] ^= 'a';
                break;
            case 3:
                array[i] ^= 'x';
                break;
            default:
                array[i] ^= '3';
                break;
            }
        }
        return new String(array);
    }
}
