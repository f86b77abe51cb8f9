/*
 * Result task that reads a return value through the native getReturnMethod. It skips browsers
 * whose type equals a fixed string built by decode. With no handle, or with that type, the result
 * is set to null.
 */
package com.melralix.osx;

/**
 * Fetches the result of the native getReturnMethod, directly when running on the
 * event queue and otherwise through message 1070.
 */


class GetReturnValueTask extends ResultTask {
	public GetReturnValueTask(final NativeBrowserCanvas canvas, final boolean queued) {
        super(canvas, queued);
	}

    public boolean task() {
        if (canvas.getBrowserHandle() != 0 && !canvas.getBrowserType().equals(decode(""))) {
			if (inEventQueue) {
				// Passes the canvas itself and the code 1070, the same code the message path uses.
				NativeMozillaLibrary.getReturnMethod(canvas, 1070, result);
                // A nonzero fallback flag also sends message 1070 after the direct call.
                if (NativeMozillaLibrary.fallbackFlag == 0) {
                    return false;
                }
            }
			canvas.sendMessage(1070, result);
            return false;
        }
        setResult(null);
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
                array[i] ^= '^';
                break;
            case 1:
                array[i] ^= '\u001e';
                break;
            case 2:
                array[i] ^= '\b';
                break;
            case 3:
                array[i] ^= 'o';
                break;
            default:
                array[i] ^= '\u0016';
                break;
            }
        }
        return new String(array);
    }
}
