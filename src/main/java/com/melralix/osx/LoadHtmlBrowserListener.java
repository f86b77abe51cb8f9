/*
 * Network listener that prints a line when a document finishes loading, then removes itself from
 * the canvas so it reacts to only one completion.
 */
package com.melralix.osx;

import com.melralix.event.NetworkAdapter;
import com.melralix.event.NetworkEvent;

public class LoadHtmlBrowserListener extends NetworkAdapter {
	MozillaBrowserCanvasOSX canvas;

	public LoadHtmlBrowserListener(MozillaBrowserCanvasOSX canvas) {
		this.canvas = canvas;
	}

	public void onDocumentComplete(NetworkEvent event) {
		System.out.println(decode(""));
		// Removal happens inside the callback itself, so a second completion event on the same
		// canvas does not reach this listener.
		canvas.removeNetworkListener(this);
	}

	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			chars[i] = (char) (chars[i] ^ (char) (switch (i % 5) {
					case 0:
						yield ';';
					case 1:
						yield ')';
					case 2:
						yield 'y';
					case 3:
						yield 's';
					default:
						yield ' ';
					}));
		}
		return new String(chars);
	}
}
