/*
 * Unchecked exception for the browser layer. Besides the usual message, cause and
 * message-plus-cause constructors, the no-argument form supplies a fixed message built by decode.
 */
package com.melralix.osx;

class BrowserException extends RuntimeException {
    public BrowserException() {
        super(decode(""));
	}

    public BrowserException(final String s) {
		super(s);
	}

    public BrowserException(final String s, final Throwable t) {
		super(s, t);
	}

    public BrowserException(final Throwable t) {
		super(t);
	}
	/**
	 * XORs each character with a fixed character chosen by index mod 5; for example, index 0 uses
	 * 'n' and index 6 uses '3'.
	 */
	private static String decode(final String s) {
        final char[] array = s.toCharArray();
        for (int i = 0; i < array.length; ++i) {
            switch (i % 5) {
            case 0:
                array[i] ^= 'n';
                break;
            case 1:
                array[i] ^= '3';
                break;
            case 2:
                array[i] ^= 'N';
                break;
            case 3:
                array[i] ^= '\n';
                break;
            default:
                array[i] ^= 'j';
                break;
            }
        }
        return new String(array);
    }
}
