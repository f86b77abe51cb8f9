/*
 * Canvas task that asks the native library to show its About page for the canvas's browser. It
 * uses the Mozilla call when the browser type equals a fixed string built by decode and the Safari
 * call otherwise. task() returns true only when the canvas has no browser handle.
 */
package com.melralix.osx;

class AboutBrowserTask extends CanvasTask {

    public AboutBrowserTask(final NativeBrowserCanvas canvas) {
		super(canvas);
	}

    public boolean task() {
        // A handle of 0 means no native call is made and the method returns true.
        if (canvas.getBrowserHandle() != 0) {
            if (canvas.getBrowserType().equals(decode(""))) {
				NativeMozillaLibrary.showAbout(canvas.getBrowserHandle());
                // With a zero fallback flag the Mozilla branch ends here; otherwise execution
                // falls through to the Safari call as well, so both run.
                if (NativeMozillaLibrary.fallbackFlag == 0) {
                    return false;
                }
            }
			NativeMozillaLibrary.showAboutSafari(canvas.getBrowserHandle());
            return false;
        }
        return true;
    }

    /**
     * Same five-key XOR scheme as the other task classes, with its own key characters; index i
     * uses key i % 5.
     */
    private static String decode(String s) {
        final char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            switch (i % 5) {
            case 0:
                charArray[i] ^= '+';
                break;
            case 1:
                charArray[i] ^= 'Q';
                break;
            case 2:
                charArray[i] ^= 'G';
                break;
            case 3:
                charArray[i] ^= '/';
                break;
            default:
                charArray[i] ^= '|';
                break;
            }
        }
        return new String(charArray);
    }
}
