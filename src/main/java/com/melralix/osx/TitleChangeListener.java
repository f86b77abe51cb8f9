/*
 * Browser listener that keeps a SafariPopup's frame title in step with the page. On each title
 * change it sets popupFrame's title to a fixed prefix built by decode, followed by the event's
 * title.
 */
package com.melralix.osx;

import com.melralix.event.BrowserAdapter;
import com.melralix.event.BrowserEvent;

final class TitleChangeListener extends BrowserAdapter {
    final SafariPopup popup;

    TitleChangeListener(final SafariPopup popup) {
		this.popup = popup;
	}

    /**
     * Only onTitleChange is overridden; all other callbacks keep the behaviour inherited from
     * BrowserAdapter.
     */
    public void onTitleChange(final BrowserEvent browserEvent) {
		popup.popupFrame.setTitle(new StringBuffer(decode("")).append(browserEvent
				.getTitle()).toString());
	}
	

    /**
     * XORs each character with one of five key characters chosen by index mod 5.
     */
    private static String decode(final String s) {
        final char[] array = s.toCharArray();
        for (int i = 0; i < array.length; ++i) {
            switch (i % 5) {
            case 0:
                array[i] ^= '4';
                break;
            case 1:
                array[i] ^= '(';
                break;
            case 2:
                array[i] ^= '<';
                break;
            case 3:
                array[i] ^= 'K';
                break;
            default:
                array[i] ^= '\u001c';
                break;
            }
        }
        return new String(array);
    }
}
