/*
 * Runs on its own thread and spins until AboutBox reports it has been created. It then picks one
 * of three strings built by decode, based on the registered state and the native fallback flag. It
 * puts that string into the About Box's errorMessage component and makes the shared singleton
 * visible.
 */
package com.melralix.osx;

/**
 * Waits until the About Box is created, sets its message text according to the
 * registration state and shows it.
 */
final class AboutBoxThread extends Thread {
    public void run() {
        // Busy-waits with no sleep or yield, so setText and setVisible below run only after
        // created turns true.
        while (!AboutBox.created) {
			;
		}
        String errorMessage;
        if (AboutBox.registered) {
            errorMessage = decode("");
            // When registered, a nonzero fallback flag replaces the first message with a second
            // one.
            if (NativeMozillaLibrary.fallbackFlag != 0) {
				errorMessage = decode("");
			}
        }
        else {
			errorMessage = decode("");
        }
        AboutBox.errorMessage.setText(errorMessage);
        AboutBox.singleton.setVisible(true);
    }
	/**
	 * XORs each character with one of five fixed characters picked by its index mod 5; for
	 * example, index 7 uses the third key ('\t'). Applying it twice gives back the input.
	 */
	private static String decode(final String s) {
        final char[] array = s.toCharArray();
        for (int i = 0; i < array.length; ++i) {
            switch (i % 5) {
            case 0:
                array[i] ^= '%';
                break;
            case 1:
                array[i] ^= '_';
                break;
            case 2:
                array[i] ^= '\t';
                break;
            case 3:
                array[i] ^= 'r';
                break;
            default:
                array[i] ^= 'I';
                break;
            }
        }
        return new String(array);
    }
}
