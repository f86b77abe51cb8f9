/*
 * These tests check where windows opened by a page go: to a WindowListener when one is registered,
 * otherwise into popup frames. They also cover a canvas inside a JInternalFrame, the
 * lightweight-dialog switch, grabbing and releasing focus, and the about box. frame(boolean) finds
 * showing frames whose only component is a canvas, and it tells popups from other windows by
 * whether that canvas is an IPopup.
 */
package com.melralix;

import static org.junit.Assert.*;

import com.melralix.event.WindowEvent;
import com.melralix.event.WindowListener;
import com.melralix.linux.IPopup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import org.junit.Test;

/** Linux jobs 16 and 19: page windows and popups, internal frames, lightweight dialogs, focus, the about box. */
public class LinuxWindowTest extends LinuxBase {

	@Test
	public void pageWindowsGoToWindowListenersOrOpenAsPopups() throws Exception {
		// ev collects the new-window browsers, the window sizes as "WxH", and destroy markers.
		final Vector ev = new Vector();
		WindowListener wl = new WindowListener() {
			public void onNewWindow(WindowEvent e) { ev.add(e.getPopupBrowser()); }
			public void onWindowResize(WindowEvent e) { ev.add(e.getWidth() + "x" + e.getHeight()); }
			public void onWindowDestroy(WindowEvent e) { ev.add("destroy"); }
		};
		b.c.addWindowListener(wl);
		try {
			// With popups disallowed, window.open adds nothing, so the resize "300x200" is the
			// only entry.
			b.c.allowPopups(false);
			b.c.executeScript("window.open('about:blank'); resizeTo(300, 200)");
			until(ev, "300x200");
			assertEquals(1, ev.size());
			// With popups allowed, the listener receives the new browser canvas, which starts at
			// about:blank and is then destroyed.
			b.c.allowPopups(true);
			b.c.executeScript("window.open('about:blank')");
			assertTrue(TestHost.waitFor(new TestHost.Condition() { public boolean holds() { return ev.size() == 2; } }));
			IBrowserCanvas window = (IBrowserCanvas) ev.get(1);
			assertEquals("about:blank", window.getURL());
			BrowserFactory.destroyBrowser(window);
		} finally {
			b.c.removeWindowListener(wl);
		}

		// no window listener: the page's window opens in a popup frame, which its page can close
		b.c.executeScript("window.open('about:blank')");
		assertTrue(TestHost.waitFor(new TestHost.Condition() { public boolean holds() { return frame(true) != null; } }));
		// The popup canvas is its frame's only component, and its owning browser is the canvas
		// whose script opened it.
		IBrowserCanvas popup = (IBrowserCanvas) frame(true).getComponent(0);
		assertSame(b.c, ((IPopup) popup).getOwningBrowser());

		// a window that the popup's page opens shows in a frame of its own; closing it destroys its browser
		popup.executeScript("window.open('" + url("/p2.html") + "')");
		assertTrue(TestHost.waitFor(new TestHost.Condition() { public boolean holds() { return frame(false) != null; } }));
		final IBrowserCanvas opened = (IBrowserCanvas) frame(false).getComponent(0);
		assertTrue(TestHost.waitFor(new TestHost.Condition() { public boolean holds() { return "/p2.html".equals(opened.getTitle()); } }));
		// The URL and frame checks follow the dispatched WINDOW_CLOSING without waiting, so the
		// close is finished by the time dispatchEvent returns.
		frame(false).dispatchEvent(new java.awt.event.WindowEvent(frame(false), java.awt.event.WindowEvent.WINDOW_CLOSING));
		assertEquals("", opened.getURL());
		assertNull(frame(false));

		// A window.close from the popup's own page removes its frame.
		popup.executeScript("window.close()");
		assertTrue(TestHost.waitFor(new TestHost.Condition() { public boolean holds() { return frame(true) == null; } }));
	}

	/** A showing frame that holds a canvas: a popup, or another. */
	static Frame frame(boolean popup) {
		// Because instanceof binds tighter than ==, the last test compares whether the canvas is
		// an IPopup with the popup argument.
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i].isShowing() && frames[i].getComponentCount() == 1 && frames[i].getComponent(0) instanceof IBrowserCanvas
					&& frames[i].getComponent(0) instanceof IPopup == popup) {
				return frames[i];
			}
		}
		return null;
	}

	@Test
	public void internalFrameTakesTheTitleAndShowsASnapshotWhileInactive() throws Exception {
		// The canvas sits in internal frame "one" beside a second frame "two", and
		// enableJInternalFrame is called before the outer frame is shown.
		JFrame frame = new JFrame();
		JDesktopPane desktop = new JDesktopPane();
		frame.setContentPane(desktop);
		final LinuxCanvas inner = new LinuxCanvas();
		final JInternalFrame one = new JInternalFrame("one");
		JInternalFrame two = new JInternalFrame("two");
		one.getContentPane().add(inner.c);
		one.setSize(300, 300);
		two.setSize(100, 100);
		one.setVisible(true);
		two.setVisible(true);
		desktop.add(one);
		desktop.add(two);
		inner.c.enableJInternalFrame(one);
		frame.setSize(500, 500);
		frame.setVisible(true);
		inner.frame = frame;
		try {
			assertTrue(TestHost.waitFor(new TestHost.Condition() { public boolean holds() { return "about:blank".equals(inner.c.getURL()); } }));
			inner.html("<html><head><title>inner</title></head></html>");
			// The page title is copied to the title of the internal frame.
			assertTrue(TestHost.waitFor(new TestHost.Condition() { public boolean holds() { return "inner".equals(one.getTitle()); } }));
			one.setSelected(true);
			two.setSelected(true);
			// When the other internal frame is selected, the canvas leaves its container;
			// selecting "one" again puts it back in that frame's content pane, visible.
			assertNull(inner.c.getParent());
			one.setSelected(true);
			assertSame(one.getContentPane(), inner.c.getParent());
			assertTrue(inner.c.isVisible());
		} finally {
			inner.close();
		}
	}

	@Test
	public void lightWeightDialogHidesTheCanvasBehindItsPictureUntilDone() throws Exception {
		b.c.showingLightWeightDialog();
		assertTrue(TestHost.waitFor(new TestHost.Condition() { public boolean holds() { return !b.c.isVisible(); } }));
		// While the dialog is showing, the canvas is hidden and out of the frame's content pane;
		// doneLightWeightDialog makes it visible again at once.
		assertNotSame(b.frame.getContentPane(), b.c.getParent());
		b.c.doneLightWeightDialog();
		assertTrue(b.c.isVisible());
	}

	@Test
	public void focusIsGrabbedAndGivenUpAndTheAboutBoxShown() throws Exception {
		// The text field gives focus somewhere to go once the canvas releases it.
		JTextField field = new JTextField();
		b.frame.getContentPane().add(field, BorderLayout.SOUTH);
		b.frame.validate();
		try {
			// asked again while another window (the registration screen) may take the focus
			assertTrue(TestHost.waitFor(new TestHost.Condition() {
				public boolean holds() {
					if (focusOwner() != b.c) b.c.grabFocus();
					return focusOwner() == b.c;
				}
			}));
			b.c.unGrabFocus();
			assertTrue(TestHost.waitFor(new TestHost.Condition() { public boolean holds() { return focusOwner() != b.c; } }));
		} finally {
			b.frame.getContentPane().remove(field);
		}
		int n = b.done;
		b.c.showAboutBox();
		b.await(n);
		assertEquals("About", b.c.getTitle());
	}

	/**
	 * getFocusOwner returns null when no component of this application has the focus.
	 */
	static Component focusOwner() {
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
	}
}
