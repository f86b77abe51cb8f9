/*
 * The osx BrowserFactory spawns Mozilla and Safari canvases after a scratch home directory is set
 * and both engines are flagged as loaded. Each canvas is shown in a frame whose listeners record
 * URL changes, titles, cancelled navigations and completed loads. Shared helpers run the same
 * checks on both engines: file and stream loading, the about box and page-opened windows. Other
 * tests cover image URL keys and blocked loads. Each test disposes its frame and destroys its
 * canvas at the end.
 */
package com.melralix.osx;

import static org.junit.Assert.*;

import com.melralix.IBrowserCanvas;
import com.melralix.TestHost;
import com.melralix.event.BrowserAdapter;
import com.melralix.event.BrowserEvent;
import com.melralix.event.NetworkAdapter;
import com.melralix.event.NetworkEvent;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JFrame;

import org.junit.BeforeClass;
import org.junit.Test;

/** An OS X Mozilla and an OS X Safari canvas, spawned by the osx factory as a host does, load pages. */
public class OSXCanvasTest {

	/**
	 * The scratch folder serves as the factory's home directory and also holds the test pages.
	 */
	static File folder;

	@BeforeClass
	public static void host() throws Exception {
		// The engine is loaded and the home directory set before any test spawns a canvas.
		TestHost.loadEngine();
		folder = TestHost.scratchFolder();
		BrowserFactory.setHomeDirectory(folder);
		// the factory's own loader loads <home> + a hidden file name: the host marks the engines it loaded
		BrowserFactory.mozillaEnabled = true;
		BrowserFactory.safariEnabled = true;
	}

	static String page(String name, String title) throws Exception {
		// Writes a page with the given title and a paragraph with id "para", then returns its file
		// URL.
		File f = new File(folder, name);
		Files.write(f.toPath(), ("<html><head><title>" + title + "</title></head><body><p id=\"para\" class=\"c\">Hello <b>osx</b></p></body></html>").getBytes());
		return "file://" + f.getAbsolutePath();
	}

	/**
	 * Shows the canvas in a frame. Its URL changes, titles, cancelled navigations and completed
	 * loads are kept; a listener blocks the loads of URLs that hold "vetoed".
	 */
	static JFrame show(IBrowserCanvas canvas, final Vector urls, final Vector titles, final Vector cancelled, final Vector loads) {
		canvas.addBrowserListener(new BrowserAdapter() {
			public void onURLChange(BrowserEvent e) {
				urls.add(e.getURL());
			}
			public void onTitleChange(BrowserEvent e) {
				titles.add(e.getTitle());
			}
			public void onLoadIntercept(BrowserEvent e) {
				// Any URL that contains "vetoed" is blocked before it loads.
				if (e.getURL().indexOf("vetoed") != -1) e.blockLoad();
			}
			public void onNavigationCancelled(BrowserEvent e) {
				cancelled.add(e);
			}
		});
		canvas.addNetworkListener(new NetworkAdapter() {
			public void onDocumentComplete(NetworkEvent e) {
				loads.add(e);
			}
		});
		return TestHost.show(canvas.getCanvas());
	}

	static void loadsAFile(IBrowserCanvas canvas, String name, String title) throws Exception {
		final Vector urls = new Vector(), titles = new Vector(), loads = new Vector();
		JFrame frame = show(canvas, urls, titles, new Vector(), loads);
		String url = page(name, title);
		canvas.loadURL(url);
		// Exactly one load, one title and one URL change are expected for the single file load.
		assertTrue(TestHost.waitFor(new TestHost.Condition() {
			public boolean holds() {
				return loads.size() == 1 && titles.size() == 1 && urls.size() == 1;
			}
		}));
		assertEquals(title, titles.get(0));
		assertEquals(url, urls.get(0));
		assertEquals(title, canvas.getTitle());
		assertEquals(url, canvas.getURL());
		assertEquals("Hello <b>osx</b>", canvas.getDocument().getElementById("para").getInnerHTML());
		assertEquals("c", canvas.getDocument().getElementById("para").getClassName());
		// An id with no element gives null.
		assertNull(canvas.getDocument().getElementById("none"));
		// a stream that holds more than it says is available loads whole
		canvas.loadHTML(new SequenceInputStream(new ByteArrayInputStream("<title>stre".getBytes()),
				new ByteArrayInputStream("amed</title>".getBytes())), "");
		// The title is split across the two streams, and "streamed" shows that the halves were
		// joined.
		assertTrue(TestHost.waitFor(new TestHost.Condition() {
			public boolean holds() {
				return loads.size() == 2;
			}
		}));
		assertEquals("streamed", canvas.getTitle());
		frame.dispose();
		// The frame is disposed before the canvas is destroyed.
		BrowserFactory.destroyBrowser(canvas);
	}

	@Test
	public void mozillaLoadsAFileAndReportsTitleURLAndElement() throws Exception {
		loadsAFile(BrowserFactory.spawnMozilla(), "moz.html", "Mozilla on OS X");
	}

	/** An image's key stays its own while others are removed and added; a removed image is let go */
	@Test
	public void imageKeysStayTheirImagesUntilRemoved() throws Exception {
		BufferedImage one = new BufferedImage(1, 1, 1), two = new BufferedImage(2, 2, 1);
		SafariBrowserCanvas safari = BrowserFactory.spawnSafari();
		MozillaBrowserCanvasOSX mozilla = BrowserFactory.spawnMozilla();
		// The image URLs are decimal keys into a class-wide imgmap, so the key of the second image
		// stays mapped to it while the first image is removed and added again.
		String first = safari.makeImageUrl(one), second = safari.makeImageUrl(two);
		safari.removeImage(first);
		safari.makeImageUrl(one);
		assertSame(two, SafariBrowserCanvas.imgmap.get(new Integer(second)));
		mozilla.removeImage(mozilla.makeImageUrl(one));
		// Removing an image through Mozilla drops it from that class's imgmap.
		assertFalse(MozillaBrowserCanvasOSX.imgmap.containsValue(one));
		BrowserFactory.destroyBrowser(safari);
		BrowserFactory.destroyBrowser(mozilla);
	}

	@Test
	public void safariLoadsAFileAndReportsTitleURLAndElement() throws Exception {
		loadsAFile(BrowserFactory.spawnSafari(), "safari.html", "Safari on OS X");
	}

	/**
	 * The about box shows in a window of its own and leaves the page alone; each window the
	 * page opens shows in a popup frame titled with its page's title, which closes.
	 */
	static void aboutBoxAndPageWindows(IBrowserCanvas canvas, String name) throws Exception {
		final Vector loads = new Vector();
		JFrame frame = show(canvas, new Vector(), new Vector(), new Vector(), loads);
		String url = page(name + ".html", name);
		canvas.loadURL(url);
		assertTrue(TestHost.waitFor(new TestHost.Condition() { public boolean holds() { return loads.size() == 1; } }));
		canvas.showAboutBox();
		// The about box is a single shared window; hiding it leaves the page's title, URL and
		// empty history unchanged.
		assertTrue(TestHost.waitFor(new TestHost.Condition() { public boolean holds() { return AboutBox.singleton.isVisible(); } }));
		AboutBox.singleton.setVisible(false);
		assertEquals(name, canvas.getTitle());
		assertEquals(url, canvas.getURL());
		assertFalse(canvas.canGoBack());
		for (int i = 0; i < 10; i++) {
			final String title = name + " window " + i;
			// Each opened page gets its own title, so frame(title) can find that page's window and
			// then see that it has gone after the close.
			canvas.executeScript("window.open('" + page(name + i + ".html", title) + "')");
			assertTrue(title, TestHost.waitFor(new TestHost.Condition() { public boolean holds() { return frame(title) != null; } }));
			frame(title).dispatchEvent(new WindowEvent(frame(title), WindowEvent.WINDOW_CLOSING));
			assertTrue(TestHost.waitFor(new TestHost.Condition() { public boolean holds() { return frame(title) == null; } }));
		}
		frame.dispose();
		BrowserFactory.destroyBrowser(canvas);
	}

	static Frame frame(String title) {
		// Returns the first showing frame whose title matches, or null.
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i].isShowing() && frames[i].getTitle().equals(title)) return frames[i];
		}
		return null;
	}

	@Test
	public void mozillaShowsTheAboutBoxAndPageWindows() throws Exception {
		aboutBoxAndPageWindows(BrowserFactory.spawnMozilla(), "mozwin");
	}

	@Test
	public void safariShowsTheAboutBoxAndPageWindows() throws Exception {
		aboutBoxAndPageWindows(BrowserFactory.spawnSafari(), "safwin");
	}

	/** onLoadIntercept answers 2 for a URL added with addBlockedURL: that load never starts. */
	@Test
	public void mozillaBlockedURLIsNotLoaded() throws Exception {
		final Vector urls = new Vector(), loads = new Vector();
		MozillaBrowserCanvasOSX canvas = BrowserFactory.spawnMozilla();
		JFrame frame = show(canvas, urls, new Vector(), new Vector(), loads);
		String blocked = page("blocked.html", "blocked"), open = page("open.html", "open");
		// While on the block list, the URL never loads, so the only change recorded is to the open
		// page.
		canvas.addBlockedURL(blocked);
		canvas.loadURL(blocked);
		canvas.loadURL(open);
		assertTrue(TestHost.waitFor(new TestHost.Condition() {
			public boolean holds() {
				return loads.size() == 1 && urls.size() == 1;
			}
		}));
		assertEquals(open, urls.get(0));
		assertEquals("open", canvas.getTitle());
		// Once removed from the list, the same URL loads and becomes the current one.
		canvas.removeBlockedURL(blocked);
		canvas.loadURL(blocked);
		assertTrue(TestHost.waitFor(new TestHost.Condition() {
			public boolean holds() {
				return loads.size() == 2;
			}
		}));
		assertEquals(blocked, canvas.getURL());
		frame.dispose();
		BrowserFactory.destroyBrowser(canvas);
	}

	/** A load a listener blocks: onLoadInterceptSafari turns OnBlockLoad's 1 into 2, and the navigation is cancelled. */
	@Test
	public void safariLoadBlockedByAListenerIsCancelled() throws Exception {
		final Vector urls = new Vector(), cancelled = new Vector(), loads = new Vector();
		SafariBrowserCanvas canvas = BrowserFactory.spawnSafari();
		JFrame frame = show(canvas, urls, new Vector(), cancelled, loads);
		String open = page("open.html", "open");
		// The listener blocks the vetoed page, which produces one cancelled navigation, and then
		// the open page loads.
		canvas.loadURL(page("vetoed.html", "vetoed"));
		canvas.loadURL(open);
		assertTrue(TestHost.waitFor(new TestHost.Condition() {
			public boolean holds() {
				return loads.size() == 1 && cancelled.size() == 1 && urls.size() == 1;
			}
		}));
		assertEquals(open, urls.get(0));
		assertEquals("open", canvas.getTitle());
		frame.dispose();
		BrowserFactory.destroyBrowser(canvas);
	}
}
