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

/** Job 21: an OS X Safari canvas, spawned by the osx factory as a host does, loads a page. */
public class SafariBrowserCanvasTest {

	static File folder;

	@BeforeClass
	public static void host() throws Exception {
		TestHost.loadEngine();
		folder = TestHost.scratchFolder();
		BrowserFactory.setHomeDirectory(folder);
		// the factory's own loader loads <home> + a hidden file name: the host marks the engine it loaded
		BrowserFactory.safariEnabled = true;
	}

	static String page(String name, String title) throws Exception {
		File f = new File(folder, name);
		Files.write(f.toPath(), ("<html><head><title>" + title + "</title></head><body><div id=\"box\" class=\"c\">Safari</div></body></html>").getBytes());
		return "file://" + f.getAbsolutePath();
	}

	/** A canvas shown in a frame; its URL changes, cancelled navigations and loads are kept. */
	static SafariBrowserCanvas canvas(final Vector urls, final Vector cancelled, final Vector loads) {
		SafariBrowserCanvas canvas = BrowserFactory.spawnSafari();
		canvas.addBrowserListener(new BrowserAdapter() {
			public void onURLChange(BrowserEvent e) {
				urls.add(e.getURL());
			}
			public void onLoadIntercept(BrowserEvent e) {
				if (e.getURL().indexOf("blocked") != -1) e.blockLoad();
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
		return canvas;
	}

	@Test
	public void loadsAFileAndReportsTitleURLAndElement() throws Exception {
		final Vector urls = new Vector(), loads = new Vector(), titles = new Vector();
		SafariBrowserCanvas canvas = canvas(urls, new Vector(), loads);
		canvas.addBrowserListener(new BrowserAdapter() {
			public void onTitleChange(BrowserEvent e) {
				titles.add(e.getTitle());
			}
		});
		JFrame frame = TestHost.show(canvas);
		String url = page("safari.html", "Safari on OS X");
		canvas.loadURL(url);
		assertTrue(TestHost.waitFor(new TestHost.Condition() {
			public boolean holds() {
				return loads.size() == 1 && titles.size() == 1 && urls.size() == 1;
			}
		}));
		assertEquals("Safari on OS X", titles.get(0));
		assertEquals(url, urls.get(0));
		assertEquals("Safari on OS X", canvas.getTitle());
		assertEquals(url, canvas.getURL());
		assertEquals("c", canvas.getDocument().getElementById("box").getClassName());
		frame.dispose();
		BrowserFactory.destroyBrowser(canvas);
	}

	/** A load a listener blocks: onLoadInterceptSafari turns OnBlockLoad's 1 into 2, and the navigation is cancelled. */
	@Test
	public void loadBlockedByAListenerIsCancelled() throws Exception {
		final Vector urls = new Vector(), cancelled = new Vector(), loads = new Vector();
		SafariBrowserCanvas canvas = canvas(urls, cancelled, loads);
		JFrame frame = TestHost.show(canvas);
		String open = page("open.html", "open");
		canvas.loadURL(page("blocked.html", "blocked"));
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
