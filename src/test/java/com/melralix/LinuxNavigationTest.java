/*
 * Drives the shared Linux canvas through loads, history, listener events, blocking, a custom
 * protocol and a POST, checking results against what the local server logged. Each test first
 * reads the canvas's completed-document counter, then starts the action, then waits for the
 * counter to pass that value, so a completion that lands before the wait still counts. The canvas
 * and server are shared by all tests of the class, so the browser and network listeners a test
 * adds are removed in finally blocks.
 */
package com.melralix;

import static org.junit.Assert.*;

import com.melralix.event.BrowserAdapter;
import com.melralix.event.BrowserEvent;
import com.melralix.event.NetworkAdapter;
import com.melralix.event.NetworkEvent;
import com.melralix.event.ProtocolEvent;
import com.melralix.event.ProtocolListener;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.util.Vector;

import org.junit.Test;

/** Linux jobs 1-4, 14 and 15: spawning, loading and navigating, history, events, blocked loads, protocols, POST. */
public class LinuxNavigationTest extends LinuxBase {

	@Test
	public void factorySpawnsALinuxCanvasThatWaitsForItsBrowserUntilShown() throws Exception {
		// A second canvas that is not shown until midway, so it has no browser for the first
		// calls.
		LinuxCanvas early = new LinuxCanvas();
		try {
			// no browser yet: result calls hand back defaults, other calls wait for it
			assertEquals("", early.c.getTitle());
			assertFalse(early.c.canGoBack());
			assertNull(early.c.saveToBufferedImage(false));
			// This load is held until the browser exists; done is still 0, so await(0) waits for
			// this page's completion.
			early.c.loadHTML("<title>early</title>", "");
			early.frame = TestHost.show(early.c);
			early.await(0);
			assertTrue(early.c.isShowing());
			assertEquals("early", early.c.getTitle());
		} finally {
			// Destroys the extra canvas and its frame even when an assertion fails.
			early.close();
		}
	}

	@Test
	public void loadsNavigatesBackAndForwardAndReloads() throws Exception {
		b.load(url("/one"));
		// The server titles each page with its request path.
		assertEquals("/one", b.c.getTitle());
		assertEquals(url("/one"), b.c.getURL());
		b.html("<html><head><title>two</title></head></html>");
		assertEquals("two", b.c.getTitle());
		// HTML loaded with an empty base URL shows as about:blank.
		assertEquals("about:blank", b.c.getURL());
		assertTrue(b.c.canGoBack());
		assertFalse(b.c.canGoForward());

		int n = b.done;
		b.c.goBack();
		b.await(n);
		assertEquals(url("/one"), b.c.getURL());
		assertTrue(b.c.canGoForward());
		// Counts server requests so the reload can be shown to fetch /one again, adding exactly
		// one log entry.
		int requests = log.size();
		n = b.done;
		b.c.reload(0);
		b.await(n);
		assertEquals(requests + 1, log.size());
		n = b.done;
		b.c.goForward();
		b.await(n);
		assertEquals("two", b.c.getTitle());

		// a stream that holds more than it says is available loads whole
		n = b.done;
		// The first stream reports only its own 11 bytes as available, yet the title comes out
		// whole, so the loader reads to the end.
		b.c.loadHTML(new SequenceInputStream(new ByteArrayInputStream("<title>stre".getBytes()),
				new ByteArrayInputStream("amed</title>".getBytes())), "");
		b.await(n);
		assertEquals("streamed", b.c.getTitle());
	}

	@Test
	public void historyListsPagesNewestFirstAndOnceEach() throws Exception {
		// /ha, loaded last, also sorts first by URL: the order holds within one millisecond
		b.load(url("/hb"));
		b.load(url("/ha"));
		History h = b.c.getHistory();
		assertEquals(url("/ha"), h.getPageAt(0).getURL());
		assertEquals(url("/hb"), h.getPageAt(1).getURL());
		// Waits until the clock has moved past the newest page's date, so the revisit of /hb gets
		// a strictly later time.
		final long last = h.getPageAt(0).getDate().getTime();
		assertTrue(TestHost.waitFor(new TestHost.Condition() {
			public boolean holds() {
				return System.currentTimeMillis() > last;
			}
		}));
		int length = h.length();
		// Revisiting /hb moves it to the top without adding an entry.
		b.load(url("/hb"));
		assertEquals(url("/hb"), h.getPageAt(0).getURL());
		assertEquals(length, h.length());
	}

	@Test
	public void loadsFireBrowserAndNetworkEventsInOrder() throws Exception {
		// ev gathers browser and network events in arrival order; requests gathers header
		// intercepts separately.
		final Vector ev = new Vector(), requests = new Vector();
		BrowserAdapter bl = new BrowserAdapter() {
			public void onBeforeNavigate(BrowserEvent e) { ev.add("before " + e.getURL()); }
			public void onURLChange(BrowserEvent e) { ev.add("url " + e.getURL()); }
			public void onTitleChange(BrowserEvent e) { ev.add("title " + e.getTitle()); }
			public void onLinkChange(BrowserEvent e) { ev.add("link " + e.getLink()); }
		};
		NetworkAdapter nl = new NetworkAdapter() {
			public void onHttpInterceptHeaders(NetworkEvent e) {
				// synchronous, on the queue thread
				requests.add(e.getURL() + " " + e.getMutableRequestHeaders().toString().contains("Accept"));
			}
			public void onHttpResponse(NetworkEvent e) {
				// Records the status, the status text, whether the response headers hold
				// Content-length, and whether the request headers hold User-Agent.
				ev.add("response " + e.getStatus() + " " + e.getStatusText() + " " + e.getHeaders().contains("Content-length")
						+ " " + e.getRequestHeaders().contains("User-Agent"));
			}
			public void onNetworkStatus(NetworkEvent e) { ev.add("status " + e.getStatus()); }
			public void onNetworkError(NetworkEvent e) { ev.add("error " + e.getFailure()); }
			public void onProgressChange(NetworkEvent e) { ev.add("progress " + (e.getCurrentProgress() == e.getMaximumProgress())); }
			public void onDocumentComplete(NetworkEvent e) { ev.add("complete"); }
			public void onDocumentStop(NetworkEvent e) { ev.add("stop"); }
		};
		b.c.addBrowserListener(bl);
		b.c.addNetworkListener(nl);
		try {
			b.load(url("/ev"));
			until(ev, "stop");
			assertEquals("[" + url("/ev") + " true]", requests.toString());
			// The full expected order for one page: before, response, status 2, URL, title, final
			// progress, complete, stop.
			assertEquals("[before " + url("/ev") + ", response 200 OK true true, status 2, url "
					+ url("/ev") + ", title /ev, progress true, complete, stop]", ev.toString());

			// a server that is gone: an error, the page stays
			HttpServer gone = LinuxCanvas.serve(new Vector());
			// The port is held while the server runs and is let go by stop, so the load finds no
			// server.
			String dead = LinuxCanvas.url(gone, "/dead");
			gone.stop(0);
			ev.clear();
			b.c.loadURL(dead);
			until(ev, "stop");
			assertTrue(ev.contains("error " + NetworkEvent.FAILED_CONNECT));
			assertFalse(ev.contains("complete"));
			assertEquals(url("/ev"), b.c.getURL());

			// a followed link
			int n = b.done;
			b.c.loadHTML("<a id='l' href='/linked'>l</a>", url("/base"));
			b.await(n);
			ev.clear();
			b.c.getDocument().getElementById("l").click();
			// done has already passed n with the link page, so waiting past n + 1 means waiting
			// for the linked page.
			b.await(n + 1);
			assertEquals(url("/linked"), b.c.getURL());
			// The link event comes before any other event of the followed navigation.
			assertEquals("link " + url("/linked"), ev.firstElement());
		} finally {
			b.c.removeBrowserListener(bl);
			b.c.removeNetworkListener(nl);
		}
	}

	@Test
	public void blockedLoadsNeverReachTheServer() throws Exception {
		final Vector seen = new Vector();
		BrowserAdapter veto = new BrowserAdapter() {
			public void onLoadIntercept(BrowserEvent e) {
				// runs on the queue thread: calls from there run at once
				seen.add(b.c.getURL());
				if (e.getURL().endsWith("/veto")) e.blockLoad();
			}
		};
		b.load(url("/start"));
		b.c.addBrowserListener(veto);
		b.c.addBlockedURL(url("/blocked"));
		try {
			int requests = log.size();
			b.c.loadURL(url("/blocked"));
			b.c.loadURL(url("/veto"));
			b.load(url("/after"));
			// Only /after reached the server: one new request, and it is the last one logged.
			assertEquals(requests + 1, log.size());
			assertTrue(((String) log.lastElement()).startsWith("GET /after "));
			assertEquals(url("/start"), seen.firstElement());

			b.c.removeBlockedURL(url("/blocked"));
			b.load(url("/blocked"));
			assertEquals(url("/blocked"), b.c.getURL());
		} finally {
			b.c.removeBrowserListener(veto);
			// Removed again in case an assertion failed before the first removal.
			b.c.removeBlockedURL(url("/blocked"));
		}
	}

	@Test
	public void registeredProtocolIsAnsweredByItsListenerOrStopped() throws Exception {
		final Vector opened = new Vector();
		b.c.registerProtocol("mlx", new ProtocolListener() {
			public void onOpen(ProtocolEvent e) {
				opened.add(e.getURL());
				// Only mlx:page is answered; other mlx URLs are recorded and left open.
				if (e.getURL().equals("mlx:page")) {
					e.onStartRequest("text/html");
					e.onDataAvailable("<html><head><title>served</title></head></html>".getBytes());
					e.onStopRequest(ProtocolEvent.REQUEST_OK);
				}
			}
		});
		b.load("mlx:page");
		assertEquals("served", b.c.getTitle());
		assertEquals("mlx:page", b.c.getURL());

		// an unanswered request waits until it is stopped
		final Vector ev = new Vector();
		NetworkAdapter nl = new NetworkAdapter() {
			public void onNetworkError(NetworkEvent e) { ev.add("error " + e.getFailure()); }
			public void onDocumentStop(NetworkEvent e) { ev.add("stop"); }
		};
		b.c.addNetworkListener(nl);
		try {
			b.c.loadURL("mlx:never");
			// Waits until the listener has seen the request before stopping it.
			until(opened, "mlx:never");
			b.c.stopLoad();
			until(ev, "stop");
			// Stopping an unanswered request reports a user-cancel error and then the stop, with
			// no completion.
			assertEquals("[error " + NetworkEvent.FAILED_USER_CANCEL + ", stop]", ev.toString());
			assertEquals("mlx:page", b.c.getURL());
		} finally {
			b.c.removeNetworkListener(nl);
		}
	}

	@Test
	public void postSendsItsData() throws Exception {
		int n = b.done;
		b.c.httpPOST(url("/post"), "a=1&b=2");
		b.await(n);
		assertTrue(((String) log.lastElement()).startsWith("POST /post "));
		// The server logs the body last, so the posted form data ends the line.
		assertTrue(((String) log.lastElement()).endsWith(" a=1&b=2"));
		assertEquals("/post", b.c.getTitle());
	}
}
