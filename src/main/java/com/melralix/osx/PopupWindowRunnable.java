/*
 * Builds a new AWT Frame for a Mozilla popup and stores it in popup.frame. The popup's browser
 * goes in the centre of a BorderLayout. A WindowCloseListener bound to this runnable is registered
 * before the frame is shown.
 */
package com.melralix.osx;

import java.awt.BorderLayout;
import java.awt.Frame;

final class PopupWindowRunnable implements Runnable {
	final private int width;
	final private int height;
    final MozillaPopupOSX popup;

    PopupWindowRunnable(final MozillaPopupOSX popup, final int width, final int height) {
		this.popup = popup;
		this.width = width;
		this.height = height;
	}

    public void run() {
		popup.frame = new Frame();
		// The frame is 10 pixels taller than requested; for example, a 400 by 300 request yields a
		// 400 by 310 frame.
		popup.frame.setSize(width, height + 10);
		popup.frame.setLayout(new BorderLayout());
		popup.frame.add(popup.browser);
		popup.frame.addWindowListener(new WindowCloseListener(this));
		popup.frame.show();
    }

	private static String decode(final String s) {
        final char[] array = s.toCharArray();
        for (int i = 0; i < array.length; ++i) {
            switch (i % 5) {
            case 0:
                array[i] ^= '\"';
                break;
            case 1:
                array[i] ^= '_';
                break;
            case 2:
                array[i] ^= 'n';
                break;
            case 3:
                array[i] ^= '|';
                break;
            default:
                array[i] ^= 'd';
                break;
            }
        }
        return new String(array);
    }
}
