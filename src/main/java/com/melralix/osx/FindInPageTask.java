/*
 * Result task that runs a find-in-page search on the canvas's browser. task() packs the result
 * holder, search text and an option bit mask into args. On the event queue it calls the native
 * find directly; otherwise it sends message 1030 to the canvas with the same array. Without a
 * browser handle it sets the result to 0 at once.
 */
package com.melralix.osx;

class FindInPageTask extends ResultTask {
	String searchText;
	boolean matchCase ;
	boolean wrapAround ;
	boolean searchBackwards;
	boolean highlightAll;
	/**
	 * Reused on every run: slot 0 holds the result holder, slot 1 the search text, slot 2 the
	 * options as an Integer.
	 */
	Object[] args=new Object[3];
    
    /**
     * Leaves highlightAll false, so this form never sets bit 8.
     */
    public FindInPageTask(final NativeBrowserCanvas canvas, final boolean queued, final String searchText, final boolean matchCase, final boolean wrapAround, final boolean searchBackwards) {
        super(canvas, queued);
		this.searchText = searchText;
		this.matchCase = matchCase;
		this.wrapAround = wrapAround;
		this.searchBackwards = searchBackwards;
		highlightAll= false;
	}
    public FindInPageTask(final NativeBrowserCanvas canvas, final boolean queued, final String searchText, final boolean matchCase, final boolean wrapAround, final boolean searchBackwards,boolean highlightAll) {
        super(canvas, queued);
		this.searchText = searchText;
		this.matchCase = matchCase;
		this.wrapAround = wrapAround;
		this.searchBackwards = searchBackwards;
		this.highlightAll= highlightAll;
	}

    public boolean task() {
        final boolean fallback = NativeMozillaLibrary.fallbackFlag != 0;
        if (canvas.getBrowserHandle() != 0) {
			args[0]=result;
			args[1]=searchText;
			// Option bits are 1 for match case, 2 for wrap around, 4 for backwards and 8 for
			// highlight all; for example, match case with backwards gives 1 + 4 = 5.
			int options = 0;
            if (matchCase) {
                options = 1;
            }
            if (wrapAround) {
				options += 2;
            }
            if (searchBackwards) {
				options += 4;
            }
            if (highlightAll ) {
				options += 8;
			}
			args[2]=new Integer(options);
            if (inEventQueue) {
                // A type equal to the fixed string goes to the Safari call. With a nonzero
                // fallback flag, the generic findInPage and message 1030 follow it too.
                if (canvas.getBrowserType().equals(decode(""))) {
					NativeMozillaLibrary.findInPageSafari(canvas.getBrowserHandle(), args);
                    if (!fallback) {
                        return false;
                    }
                }
				NativeMozillaLibrary.findInPage(canvas.getBrowserHandle(), args);
                if (!fallback) {
                    return false;
                }
            }
			// Reached when not on the event queue, or after the native calls when the fallback
			// flag is nonzero.
			canvas.sendMessage(1030, args);
            return false;
        }
        // A result of 0 stands for the case with no browser handle.
        setResult(new Integer(0));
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
                array[i] ^= 'd';
                break;
            case 1:
                array[i] ^= '&';
                break;
            case 2:
                array[i] ^= 'D';
                break;
            case 3:
                array[i] ^= ' ';
                break;
            default:
                array[i] ^= ')';
                break;
            }
        }
        return new String(array);
    }


}
