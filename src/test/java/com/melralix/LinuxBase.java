package com.melralix;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * What every Linux test class has: the host's part before the first spawn (the stand-in, a
 * scratch home directory), a canvas of the factory shown in a frame, and a local HTTP server
 * that logs its requests.
 */
abstract class LinuxBase {

	static LinuxCanvas b;
	static HttpServer server;
	static final Vector log = new Vector();

	@BeforeClass
	public static void setUp() throws Exception {
		// The engine and home directory must be set before the first canvas is spawned.
		TestHost.loadEngine();
		BrowserFactory.setHomeDirectory(TestHost.scratchFolder());
		// All tests of a class share this canvas and server, so each test leaves them as it found
		// them.
		b = new LinuxCanvas().show();
		server = LinuxCanvas.serve(log);
	}

	@AfterClass
	public static void tearDown() {
		b.close();
		server.stop(0);
	}

	static String url(String path) {
		return LinuxCanvas.url(server, path);
	}

	/** Waits until the list holds the item. */
	static void until(final List list, final Object item) throws InterruptedException {
		assertTrue(TestHost.waitFor(new TestHost.Condition() {
			public boolean holds() {
				return list.contains(item);
			}
		}));
	}
}
