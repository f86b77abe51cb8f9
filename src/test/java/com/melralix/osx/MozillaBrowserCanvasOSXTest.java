package com.melralix.osx;

import static org.junit.Assert.*;

import com.melralix.TestHost;
import com.melralix.event.BrowserAdapter;
import com.melralix.event.BrowserEvent;
import com.melralix.event.NetworkAdapter;
import com.melralix.event.NetworkEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JFrame;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 20: an OS X Mozilla canvas, spawned by the osx factory as a host does, loads a page. */
public class MozillaBrowserCanvasOSXTest {

	static File folder;

	@BeforeClass
	public static void host() throws Exception {
		TestHost.loadEngine();
		folder = TestHost.scratchFolder();
		BrowserFactory.setHomeDirectory(folder);
		// the factory's own loader loads <home> + a hidden file name: the host marks the engine it loaded
		BrowserFactory.mozillaEnabled = true;
	}

	static String page(String name, String title) throws Exception {
		File f = new File(folder, name);
		Files.write(f.toPath(), ("<html><head><title>" + title + "</title></head><body><p id=\"para\">Hello <b>osx</b></p></body></html>").getBytes());
		return "file://" + f.getAbsolutePath();
	}

	/** A canvas shown in a frame; its URL changes are kept in urls, its completed loads in loads. */
	static MozillaBrowserCanvasOSX canvas(final Vector urls, final Vector loads) {
		MozillaBrowserCanvasOSX canvas = BrowserFactory.spawnMozilla();
		canvas.addBrowserListener(new BrowserAdapter() {
			public void onURLChange(BrowserEvent e) {
				urls.add(e.getURL());
			}
		});
		canvas.addNetworkListener(new NetworkAdapter() {
			public void onDocumentComplete(NetworkEvent e) {
				loads.add(e);
			}
		});
		return canvas;
	}

	@Test
	public void loadsAFileAndReportsTitleURLAndElement() throws Exception {
		final Vector urls = new Vector(), loads = new Vector(), titles = new Vector();
		MozillaBrowserCanvasOSX canvas = canvas(urls, loads);
		canvas.addBrowserListener(new BrowserAdapter() {
			public void onTitleChange(BrowserEvent e) {
				titles.add(e.getTitle());
			}
		});
		JFrame frame = TestHost.show(canvas);
		String url = page("moz.html", "Mozilla on OS X");
		canvas.loadURL(url);
		assertTrue(TestHost.waitFor(new TestHost.Condition() {
			public boolean holds() {
				return loads.size() == 1 && titles.size() == 1 && urls.size() == 1;
			}
		}));
		assertEquals("Mozilla on OS X", titles.get(0));
		assertEquals(url, urls.get(0));
		assertEquals("Mozilla on OS X", canvas.getTitle());
		assertEquals(url, canvas.getURL());
		assertEquals("Hello <b>osx</b>", canvas.getDocument().getElementById("para").getInnerHTML());
		assertNull(canvas.getDocument().getElementById("none"));
		frame.dispose();
		BrowserFactory.destroyBrowser(canvas);
	}

	/** onLoadIntercept answers 2 for a URL added with addBlockedURL: that load never starts. */
	@Test
	public void blockedURLIsNotLoaded() throws Exception {
		final Vector urls = new Vector(), loads = new Vector();
		MozillaBrowserCanvasOSX canvas = canvas(urls, loads);
		JFrame frame = TestHost.show(canvas);
		String blocked = page("blocked.html", "blocked"), open = page("open.html", "open");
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
}
