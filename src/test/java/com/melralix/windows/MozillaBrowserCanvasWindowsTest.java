package com.melralix.windows;

import static org.junit.Assert.*;

import com.melralix.IBrowserCanvas;
import com.melralix.TestHost;
import com.melralix.event.BrowserAdapter;
import com.melralix.event.BrowserEvent;
import com.melralix.event.NetworkAdapter;
import com.melralix.event.NetworkEvent;
import com.melralix.event.WindowEvent;
import com.melralix.event.WindowListener;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 23: a windows Mozilla canvas, spawned by the windows factory as a host does. */
public class MozillaBrowserCanvasWindowsTest {

	static File folder;

	@BeforeClass
	public static void host() throws Exception {
		TestHost.loadEngine();
		folder = TestHost.scratchFolder();
		BrowserFactory.setHomeDirectory(folder);
	}

	static String page(String name, String body) throws Exception {
		File f = new File(folder, name);
		Files.write(f.toPath(), ("<html><head><title>" + name + "</title></head><body>" + body + "</body></html>").getBytes());
		return "file://" + f.getAbsolutePath();
	}

	static void waitFor(final Vector v, final int n) throws Exception {
		assertTrue(TestHost.waitFor(new TestHost.Condition() {
			public boolean holds() {
				return v.size() >= n;
			}
		}));
	}

	/** A canvas shown in a frame whose browser and network listeners log what they see */
	static MozillaBrowserCanvas canvas(final Vector events) {
		final MozillaBrowserCanvas canvas = BrowserFactory.spawnMozilla();
		canvas.addBrowserListener(new BrowserAdapter() {
			public void onURLChange(BrowserEvent e) {
				events.add("url " + e.getURL());
			}
			public void onTitleChange(BrowserEvent e) {
				events.add("title " + e.getTitle());
			}
		});
		canvas.addNetworkListener(new NetworkAdapter() {
			public void onDocumentComplete(NetworkEvent e) {
				events.add("load " + canvas.getDocument().getElementById("box").getInnerHTML());
			}
			public void onDocumentStop(NetworkEvent e) {
				events.add("stop " + e.getURL());
			}
			public void onNetworkError(NetworkEvent e) {
				events.add("error " + e.getURL());
			}
		});
		TestHost.show(canvas);
		return canvas;
	}

	static void close(IBrowserCanvas canvas) {
		SwingUtilities.getWindowAncestor(canvas.getCanvas()).dispose();
		BrowserFactory.destroyBrowser(canvas);
	}

	@Test
	public void loadsAFileAndReportsTitleURLAndElement() throws Exception {
		Vector events = new Vector();
		MozillaBrowserCanvas canvas = canvas(events);
		String url = page("moz.html", "<p id=\"box\">Mozilla</p>");
		canvas.loadURL(url);
		waitFor(events, 4);
		assertEquals("[url " + url + ", title moz.html, load Mozilla, stop " + url + "]", events.toString());
		assertEquals("moz.html", canvas.getTitle());
		assertEquals(url, canvas.getURL());
		assertEquals("P", canvas.getDocument().getElementById("box").getTagName());
		close(canvas);
	}

	/** A load that fails: the error and the stop carry its URL; the page stays */
	@Test
	public void failedLoadReportsErrorThenStop() throws Exception {
		Vector events = new Vector();
		MozillaBrowserCanvas canvas = canvas(events);
		String url = page("stays.html", "<p id=\"box\">stays</p>");
		canvas.loadURL(url);
		waitFor(events, 4);
		events.clear();
		canvas.loadURL(url + ".missing");
		waitFor(events, 3);
		assertEquals("[url " + url + ".missing, error " + url + ".missing, stop " + url + ".missing]", events.toString());
		assertEquals("stays.html", canvas.getTitle());
		assertEquals(url, canvas.getURL());
		close(canvas);
	}

	/** window.open: the popup canvas goes to the opener's WindowListener, or without one to a frame of its own */
	@Test
	public void popupsGoToTheWindowListenerOrAFrameOfTheirOwn() throws Exception {
		String popup = page("popup.html", "popup"), page = page("opener.html", "<p id=\"box\">opener</p>");
		MozillaBrowserCanvas opener = canvas(new Vector());
		final Vector popups = new Vector();
		opener.addWindowListener(new WindowListener() {
			public void onNewWindow(WindowEvent e) {
				popups.add(e.getPopupBrowser());
			}
			public void onWindowResize(WindowEvent e) { }
			public void onWindowDestroy(WindowEvent e) { }
		});
		opener.loadURL(page);
		opener.executeScript("window.open('popup.html')");
		waitFor(popups, 1);
		assertEquals(popup, ((IBrowserCanvas) popups.get(0)).getURL());
		close(opener);

		opener = canvas(new Vector());
		opener.loadURL(page);
		opener.executeScript("window.open('popup.html')");
		PopupFrame frame = null;
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] instanceof PopupFrame && frames[i].isShowing()) frame = (PopupFrame) frames[i];
		}
		NativeBrowserCanvas child = (NativeBrowserCanvas) frame.getContentPane().getComponent(0);
		assertEquals(popup, child.getURL());
		assertEquals("popup.html", child.getTitle());
		frame.dispose();
		close(opener);
	}
}
