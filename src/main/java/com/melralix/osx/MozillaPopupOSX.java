/*
 * Hosts a popup browser window and listens to it. One constructor puts an existing popup browser
 * into a new Frame and shows it later on the Swing event thread. The other spawns a custom popup
 * browser through BrowserFactory and leaves building the window to PopupWindowRunnable. In both
 * cases the popup registers itself as a window and browser listener: new-window requests create
 * further popups in the same way, resize requests are passed to the Swing thread, and title
 * changes set the frame title. The other callbacks do nothing.
 */
package com.melralix.osx;

import com.melralix.IBrowserCanvas;
import com.melralix.event.BrowserEvent;
import com.melralix.event.BrowserListener;
import com.melralix.event.WindowEvent;
import com.melralix.event.WindowListener;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.SwingUtilities;

public class MozillaPopupOSX implements WindowListener, BrowserListener {
	Frame frame;
	MozillaBrowserCanvasOSX browser;
	IBrowserCanvas canvas;
	boolean active = true;

	MozillaPopupOSX(NativeBrowserCanvas canvas, MozillaBrowserCanvasOSX browser,
			int width, int height) {
		this.canvas = canvas;
		this.browser = browser;
		frame = new Frame();
		frame.setSize(width, height + 10);
		frame.setLayout(new BorderLayout());
		frame.add(this.browser);
		frame
				.addWindowListener(new WindowCloseListener(
						this));
		browser.addWindowListener(this);
		browser.addBrowserListener(this);

		// The frame is shown only after the browser and both listeners are attached, and it is
		// shown on the Swing event thread.
		SwingUtilities.invokeLater(new ShowPopupFrameTask(this));

	}

	MozillaPopupOSX(NativeBrowserCanvas canvas, int mozilla, int mozillaBrowser, int width,
			int height) {
		this.canvas = canvas;
		this.browser = BrowserFactory.spawnMozillaPopupCustom(
				mozilla,
				mozillaBrowser,
				width,
				height);

		browser.addWindowListener(this);
		browser.addBrowserListener(this);

		SwingUtilities.invokeLater(new PopupWindowRunnable(
				this,
				width,
				height));

	}

	public void onNewWindow(WindowEvent event) {
		// The new popup is not stored here; it stays reachable through the listeners it registers
		// on its browser.
		new MozillaPopupOSX(
				(NativeBrowserCanvas) event.getSource(),
				(MozillaBrowserCanvasOSX) event.getPopupBrowser(),
				event.getWidth(),
				event.getHeight());
	}

	public void onWindowDestroy(WindowEvent event) {
		return;
	}

	public void onWindowResize(WindowEvent event) {
		int w = event.getWidth();
		int h = event.getHeight();
		// The size is read on the calling thread, and the resize is applied later on the Swing
		// event thread.
		SwingUtilities.invokeLater(new ResizePopupFrameTask(
				this,
				w,
				h));
	}

	public void onBeforeNavigate(BrowserEvent event) {
		return;
	}

	public void onContextMenu(BrowserEvent event) {
		return;
	}

	public void onLinkChange(BrowserEvent event) {
		return;
	}

	public void onLoadIntercept(BrowserEvent event) {
		return;
	}

	public void onNavigationCancelled(BrowserEvent event) {
		return;
	}

	public void onTitleChange(BrowserEvent event) {
		// Appending through StringBuffer turns a null title into the text "null" instead of
		// passing null to setTitle.
		frame.setTitle(new StringBuffer().append(event.getTitle()).toString());
	}

	public void onURLChange(BrowserEvent event) {
		return;
	}

	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			chars[i] = (char) (chars[i] ^ (char) (switch (i % 5) {
					case 0:
						yield 6;
					case 1:
						yield 17;
					case 2:
						yield 68;
					case 3:
						yield 87;
					default:
						yield 15;
					}));
		}
		return new String(chars);
	}

}
