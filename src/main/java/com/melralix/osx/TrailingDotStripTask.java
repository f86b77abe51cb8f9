/*
 * Canvas task that looks for the last '.' in filename when the canvas has a browser handle. It
 * then sends message 210 with the original name and the part before that dot plus a fixed suffix
 * built by decode. Without a handle task() returns true; otherwise it returns false whether or not
 * a message was sent.
 */
package com.melralix.osx;

class TrailingDotStripTask extends CanvasTask {
	protected String filename;
	/**
	 * Reused array: slot 0 holds the original filename and slot 1 the rebuilt name.
	 */
	protected Object[] arr=new Object[2];

    public TrailingDotStripTask(final NativeBrowserCanvas canvas, final String filename) {
		super(canvas);
		this.filename = filename;
	}

    public boolean task() {
		if (canvas.getBrowserHandle() != 0) {
            final String filename = this.filename;
            int index = filename.length();
            // index starts just past the end; with a nonzero fallback flag, the first step
            // decrements before any check, so the last character is never tested.
            int scanning = (NativeMozillaLibrary.fallbackFlag != 0) ? 0 : 1;
            // Walk back to the last '.' and send the name cut before it along with the original name
            while (true) {
                if (scanning != 0) {
                    if (index > 0 && filename.charAt(index - 1) != '.') {
                        scanning = 0;
                        continue;
                    }
                    // An index of 1 means the dot is the first character and 0 means no dot was
                    // found; both send nothing. For example, "a.b" stops at index 2, giving "a"
                    // plus the suffix.
                    if (index > 1) {
                        final String trimFilename = filename.substring(0, index - 1);
                        final String append = new StringBuffer(String.valueOf(trimFilename)).append(decode("")).toString();
                        arr[1] = append;
                        arr[0] = this.filename;
                        canvas.sendMessage(210, arr);
                    }
                    return false;
                }
                --index;
                scanning = 1;
            }
        }
        return true;
    }

    /**
     * XORs each character with one of five key characters chosen by index mod 5.
     */
    private static String decode(String s) {
        char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            switch (i % 5) {
            case 0:
                charArray[i] ^= '7';
                break;
            case 1:
                charArray[i] ^= '*';
                break;
            case 2:
                charArray[i] ^= 'H';
                break;
            case 3:
                charArray[i] ^= '0';
                break;
            default:
                charArray[i] ^= '\u0014';
                break;
            }
        }
        return new String(charArray);
    }
}
