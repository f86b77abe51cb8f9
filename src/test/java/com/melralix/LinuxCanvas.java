package com.melralix;

import static org.junit.Assert.assertTrue;

import com.melralix.event.NetworkAdapter;
import com.melralix.event.NetworkEvent;
import com.melralix.linux.MozillaBrowserCanvas;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;

import javax.swing.JFrame;

/**
 * The Linux tests' host: a canvas from the factory that counts its completed
 * documents, shown in a frame; and a local HTTP server that logs its requests.
 */
class LinuxCanvas extends NetworkAdapter {

	final MozillaBrowserCanvas c;
	JFrame frame;
	/**
	 * Count of completed documents, written by the listener and read by the waiting test, hence
	 * volatile.
	 */
	volatile int done;

	/** A canvas of the factory, not shown yet. */
	LinuxCanvas() {
		c = (MozillaBrowserCanvas) BrowserFactory.spawnMozilla();
		// Listens from the start, so no completion before show is missed.
		c.addNetworkListener(this);
	}

	/** Shows the canvas and waits for its browser (showing about:blank). */
	LinuxCanvas show() throws InterruptedException {
		frame = TestHost.show(c);
		assertTrue(TestHost.waitFor(new TestHost.Condition() {
			public boolean holds() {
				// A new browser's first page is about:blank, so seeing that URL means the browser
				// exists.
				return "about:blank".equals(c.getURL());
			}
		}));
		return this;
	}

	public void onDocumentComplete(NetworkEvent e) {
		done++;
	}

	/** Waits for the next document after the given count. */
	void await(final int before) throws InterruptedException {
		assertTrue(TestHost.waitFor(new TestHost.Condition() {
			public boolean holds() {
				return done > before;
			}
		}));
	}

	void load(String url) throws InterruptedException {
		// The count is taken before loading, so a completion that lands before await is still
		// seen.
		int n = done;
		c.loadURL(url);
		await(n);
	}

	void html(String html) throws InterruptedException {
		int n = done;
		c.loadHTML(html, "");
		await(n);
	}

	void close() {
		BrowserFactory.destroyBrowser(c);
		if (frame != null) frame.dispose();
	}

	/**
	 * A server on a free port that logs "METHOD uri headers body" and answers a
	 * page titled with the path and holding the body; "?cookie=x" sets cookie x.
	 */
	static HttpServer serve(final List log) throws IOException {
		// Port 0 takes a free port and backlog 0 the system default; the server listens on
		// loopback only.
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.createContext("/", new HttpHandler() {
			public void handle(HttpExchange x) throws IOException {
				String body = new String(x.getRequestBody().readAllBytes(), "UTF-8");
				log.add(x.getRequestMethod() + " " + x.getRequestURI() + " " + x.getRequestHeaders().entrySet() + " " + body);
				String q = x.getRequestURI().getRawQuery();
				if (q != null && q.startsWith("cookie=")) {
					// Drops the 7 characters of "cookie="; for example ?cookie=a%3Db sets the
					// cookie a=b.
					x.getResponseHeaders().add("Set-Cookie", URLDecoder.decode(q.substring(7), "UTF-8"));
				}
				byte[] page = ("<html><head><title>" + x.getRequestURI().getPath() + "</title></head><body>" + body
						+ "</body></html>").getBytes("UTF-8");
				// The length is known in advance, so the response carries a Content-length header.
				x.sendResponseHeaders(200, page.length);
				x.getResponseBody().write(page);
				x.close();
			}
		});
		s.start();
		return s;
	}

	static String url(HttpServer s, String path) {
		return "http://localhost:" + s.getAddress().getPort() + path;
	}
}
