package com.melralix.osx;

/**
 * Gets the current url of the browser.
 */


class GetUrlTask extends ResultTask {

	public GetUrlTask(final NativeBrowserCanvas canvas, final boolean queued) {
        super(canvas, queued);
	}

    public boolean task() {
        final boolean fallback = NativeMozillaLibrary.fallbackFlag != 0;
        if (canvas.getBrowserHandle() != 0) {
            if (inEventQueue) {
                if (canvas.getBrowserType().equals(decode(""))) {
					NativeMozillaLibrary.getUrl(canvas.getBrowserHandle(), result);
                    if (!fallback) {
                        return false;
                    }
                }
				NativeMozillaLibrary.getUrlSafari(canvas.getBrowserHandle(), result);
                if (!fallback) {
                    return false;
                }
            }
			canvas.sendMessage(1000, result);
            return false;
        }
        setResult("");
        return false;
    }

	private static String decode(final String s) {
        final char[] array = s.toCharArray();
        for (int i = 0; i < array.length; ++i) {
            switch (i % 5) {
            case 0:
                array[i] ^= 'y';
                break;
            case 1:
                array[i] ^= '\u000f';
                break;
            case 2:
                array[i] ^= 'Y';
                break;
            case 3:
                array[i] ^= '\r';
                break;
            default:
                array[i] ^= 'P';
                break;
            }
        }
        return new String(array);
    }
}
