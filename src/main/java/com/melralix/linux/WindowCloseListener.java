/*
 * When the window is closing, destroys the canvas's browser. For a MozillaPopupLinux it then sets
 * finalizeOnClose before calling close, so close sees the flag.
 */
package com.melralix.linux;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * 
 * Listens for windowClosing event
 * 
 */
final class WindowCloseListener extends WindowAdapter {

	final MozillaBrowserCanvas canvas;

	WindowCloseListener(final MozillaBrowserCanvas canvas) {
		this.canvas = canvas;
	}

	public void windowClosing(WindowEvent e) {
		canvas.destroy();
		
		if (canvas instanceof MozillaPopupLinux) {
			((MozillaPopupLinux) canvas).finalizeOnClose = true;
			((MozillaPopupLinux) canvas).close();
		}			
	}
}
