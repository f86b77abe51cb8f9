/*
 * These tests check the canvas's cookie modes, its proxy and the applet proxy's credentials,
 * engine preferences, certificate import and deletion, saving and picturing pages, zoom and
 * scrolling, image URLs, factory home and profile settings, and the licence screen. Several tests
 * request pages and then read the newest entry of log through last(), treating it as a request
 * line with headers such as "Cookie=[k=v]". Switches that a test changes (cookies, proxy, image
 * loading, authenticator) are put back in finally blocks, so the order in which the tests run does
 * not matter.
 */
package com.melralix;

import static org.junit.Assert.*;

import com.melralix.dom.IDocument;
import com.melralix.event.ScrollEvent;
import com.melralix.event.ScrollPositionListener;
import com.melralix.linux.Registration;
import com.sun.net.httpserver.HttpServer;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.nio.file.Files;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.Test;

/** Linux jobs 9-13, 17 and 18: cookies, proxies, prefs, certificates, pictures and saving, factory settings, the licence. */
public class LinuxSettingsTest extends LinuxBase {

	/** A self-signed certificate of "CN=melralix test, O=tests". */
	static final String CERTIFICATE = "MIIBazCCARCgAwIBAgIJAJIuGuhQsBorMAoGCCqGSM49BAMCMCgxDjAMBgNVBAoTBXRlc3RzMRYwFAYDVQQDEw1tZWxyYWxpeCB0ZXN0MCAXDTI2"
			+ "MTIxMjEzMDc1NloYDzIxMjYxMTE4MTMwNzU2WjAoMQ4wDAYDVQQKEwV0ZXN0czEWMBQGA1UEAxMNbWVscmFsaXggdGVzdDBZMBMGByqGSM49AgEGCCqG"
			+ "SM49AwEHA0IABIA/ZUGs9qTi7eAbtDUzrM9ZSLhYjZHhVTLrSDMRdM7Dg0G20/kko5jpwRwZPCyhQwwNHkcjuiJ/S/kTxmYATVijITAfMB0GA1UdDgQW"
			+ "BBTmgbLh0T12lSN8guoSkRxTcIzIUDAKBggqhkjOPQQDAgNJADBGAiEAhkf6Wru//3QlXGgmdEq5QFPz3Z9WSkNE/iqWLWl/51ICIQCLCkRwEx+suq9n"
			+ "HagBsrDFLBDQ1xvyfllPx00VqkoVig==";

	/**
	 * Vector.lastElement throws NoSuchElementException when log is empty, so this is called only
	 * after a load.
	 */
	static String last() {
		return (String) log.lastElement();
	}

	@Test
	public void cookieModesDecideWhichCookiesAreStoredAndSent() throws Exception {
		try {
			// The query carries the cookie URL-encoded ("k%3Dv" is "k=v"), and getCookie then
			// shows it stored for this server.
			b.load(url("/c?cookie=k%3Dv"));
			assertEquals("k=v", b.c.getCookie(url("/")));
			b.load(url("/again"));
			// The next request to the same server sends the stored cookie back in its Cookie
			// header.
			assertTrue(last().contains("Cookie=[k=v]"));
			b.c.setCookie(url("/"), "a=b");
			// setCookie adds to what is stored rather than replacing it, and getCookie joins the
			// cookies with "; ".
			assertEquals("a=b; k=v", b.c.getCookie(url("/")));

			// only the server's own cookies
			b.c.setCookieMode(IMozillaBrowserCanvas.COOKIE_ACCEPT_FROM_ORIGINATING_SERVER);
			// In this mode getCookieMode reads back 2.
			assertEquals(2, b.c.getCookieMode());
			// A cookie that names another domain (example.org) is refused in this mode, while o=1
			// for the page's own server is kept.
			b.load(url("/c?cookie=f%3D1%3B+Domain%3Dexample.org"));
			b.load(url("/c?cookie=o%3D1"));
			assertEquals("", b.c.getCookie("http://example.org/"));
			assertTrue(b.c.getCookie(url("/")).contains("o=1"));
			// enableCookies goes back to accepting every cookie, so the same foreign-domain cookie
			// is now stored.
			b.c.enableCookies();
			b.load(url("/c?cookie=f%3D1%3B+Domain%3Dexample.org"));
			assertEquals("f=1", b.c.getCookie("http://example.org/"));

			// none: not stored, not sent
			b.c.disableCookies();
			// With cookies disabled, the request carries no Cookie header at all.
			assertFalse(b.c.isCookiesEnabled());
			b.load(url("/c?cookie=n%3D1"));
			assertFalse(last().contains("Cookie="));
			// Cookies are switched back on only so that getCookie can show that n=1 was never
			// stored.
			b.c.enableCookies();
			assertFalse(b.c.getCookie(url("/")).contains("n=1"));
			b.c.deleteCookies();
			assertEquals("", b.c.getCookie(url("/")));
		} finally {
			// All cookies are deleted in finally so later tests start with none.
			b.c.enableCookies();
			b.c.deleteCookies();
		}
	}

	@Test
	public void proxyCarriesLoadsWithItsCredentialsExceptForBypassedHosts() throws Exception {
		Vector proxied = new Vector();
		// A second server stands in as the proxy; the assertions read its requests from proxied.
		HttpServer proxy = LinuxCanvas.serve(proxied);
		try {
			b.c.setProxyProtocol(new ProxySetting(ProxySetting.PROTOCOL_HTTP, "localhost", proxy.getAddress().getPort()));
			b.c.setProxyAuthentication("user", "secret");
			b.c.enableProxy();
			assertTrue(b.c.isProxyEnabled());
			assertEquals(proxy.getAddress().getPort(), b.c.getProxyProtocol(ProxySetting.PROTOCOL_HTTP).getPort());
			// log staying the same size across the load shows that the page server never saw the
			// request directly.
			int direct = log.size();
			b.load(url("/via"));
			assertEquals(direct, log.size());
			// The request that reaches the proxy carries the absolute URL in its request line.
			assertTrue(((String) proxied.lastElement()).startsWith("GET " + url("/via") + " "));
			// The credentials travel as Basic authentication, the base64 of "user:secret".
			assertTrue(((String) proxied.lastElement()).contains("Proxy-authorization=[Basic "
					+ Base64.getEncoder().encodeToString("user:secret".getBytes()) + "]"));

			// The bypass list is comma-separated; because localhost is on it, the next load goes
			// direct: proxied keeps its single entry and log gets a path-only request line.
			b.c.setProxyBypasses("example.org,localhost");
			assertEquals("example.org,localhost", b.c.getProxyBypasses());
			b.load(url("/bypassed"));
			assertEquals(1, proxied.size());
			assertTrue(last().startsWith("GET /bypassed "));
		} finally {
			b.c.disableProxy();
			b.c.setProxyBypasses("");
			proxy.stop(0);
		}

		// the applet proxy's credentials answer Java's own requests
		BrowserFactory.setAppletProxyAuthentication("user", "secret");
		try {
			// After setAppletProxyAuthentication, a JVM-wide password request for localhost gets
			// user and secret back.
			PasswordAuthentication a = Authenticator.requestPasswordAuthentication("localhost", null, 80, "http", "", "basic");
			assertEquals("user", a.getUserName());
			assertEquals("secret", new String(a.getPassword()));
		} finally {
			// Clearing the default Authenticator stops these credentials from answering requests
			// in other tests.
			Authenticator.setDefault(null);
		}
	}

	@Test
	public void prefsAndTheHttpsDialogSwitchAreKeptByTheEngine() throws Exception {
		// Each typed setPrefProperty is read back by its matching getter, and a bool can be
		// overwritten.
		b.c.setPrefProperty("melralix.test.int", 7);
		b.c.setPrefProperty("melralix.test.string", "seven");
		b.c.setPrefProperty("melralix.test.bool", true);
		assertEquals(7, b.c.getIntPrefProperty("melralix.test.int"));
		assertEquals("seven", b.c.getStringPrefProperty("melralix.test.string"));
		assertTrue(b.c.getBoolPrefProperty("melralix.test.bool"));
		b.c.setPrefProperty("melralix.test.bool", false);
		assertFalse(b.c.getBoolPrefProperty("melralix.test.bool"));

		// disableHTTPSDialog(true) turns the "security.warn_entering_secure" preference off, and
		// false turns it on again.
		b.c.disableHTTPSDialog(true);
		assertFalse(b.c.getHTTPSDialog());
		assertFalse(b.c.getBoolPrefProperty("security.warn_entering_secure"));
		b.c.disableHTTPSDialog(false);
		assertTrue(b.c.getBoolPrefProperty("security.warn_entering_secure"));
	}

	@Test
	public void importedCertificateIsListedByItsCommonNameUntilDeleted() throws Exception {
		// CERTIFICATE is base64-encoded DER, which is decoded and then parsed as X.509.
		X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(CERTIFICATE)));
		b.c.importCertificate(cert, true);
		// The imported certificate appears in the name list under its common name.
		assertTrue(Arrays.asList(b.c.getCertificateNameList()).contains("melralix test"));
		b.c.setCertificateTrust(cert, false);
		b.c.deleteCertificate(cert);
		assertFalse(Arrays.asList(b.c.getCertificateNameList()).contains("melralix test"));
	}

	@Test
	public void pagesAreSavedPicturedSizedZoomedAndScrolled() throws Exception {
		StringBuffer page = new StringBuffer("<html><body bgcolor='#336699'>");
		// Sixty paragraphs make the page taller than the canvas, which the page-size and scroll
		// checks below need.
		for (int i = 0; i < 60; i++) page.append("<p>line</p>");
		b.html(page.append("</body></html>").toString());

		final File html = new File(TestHost.scratchFolder(), "page.html");
		b.c.saveToFile(html.getPath());
		// The file may be written later, so waitFor polls every 20 ms, up to 500 times, until it
		// has content.
		assertTrue(TestHost.waitFor(new TestHost.Condition() { public boolean holds() { return html.length() > 0; } }));
		assertTrue(new String(Files.readAllBytes(html.toPath())).contains("#336699"));
		html.delete();

		BufferedImage image = b.c.saveToBufferedImage(false);
		assertEquals(b.c.getWidth(), image.getWidth());
		assertEquals(b.c.getHeight(), image.getHeight());
		// Masking with 0xFFFFFF drops the alpha byte, leaving the body colour 0x336699 to compare.
		assertEquals(0x336699, image.getRGB(1, 1) & 0xFFFFFF);
		File png = new File(TestHost.scratchFolder(), "page.png");
		// The call returns 1 here, and the PNG it writes has the canvas's width.
		assertEquals(1, b.c.savePageToBitmapImage(png.getPath(), false));
		assertEquals(b.c.getWidth(), ImageIO.read(png).getWidth());
		png.delete();

		Dimension size = b.c.getPageSize();
		assertTrue(size.height > b.c.getHeight());
		b.c.increaseTextZoom();
		// Zooming text in makes the page taller, and zooming out again gives back exactly the
		// first size.
		assertTrue(b.c.getPageSize().height > size.height);
		b.c.decreaseTextZoom();
		assertEquals(size, b.c.getPageSize());

		final Vector scrolled = new Vector();
		IDocument d = b.c.getDocument();
		d.addScrollPositionListener(new ScrollPositionListener() {
			// Y positions are stored as Long objects so that until can match them by equals.
			public void onScrollPositionChange(ScrollEvent e) { scrolled.add(new Long(e.getY())); }
		});
		b.c.scrollToY(100);
		// After scrollToY(100) the scroll bar reports position 100, and its total height equals
		// the page height.
		assertEquals(100, b.c.getScrollBarInfo().getYPos());
		assertEquals(size.height, b.c.getScrollBarInfo().getTotalHeight());
		until(scrolled, new Long(100));
	}

	@Test
	public void imageUrlsGiveImagesTheirSizeUnlessImagesAreOff() throws Exception {
		// An image URL made from a 30 by 20 picture gives the img element those dimensions.
		String src = b.c.makeImageUrl(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB));
		String page = "<html><body><img id='i' src='" + src + "' alt='ab'></body></html>";
		b.html(page);
		assertEquals(30, b.c.getDocument().getElementById("i").getOffsetWidth());
		assertEquals(20, b.c.getDocument().getElementById("i").getOffsetHeight());
		b.c.enableImageLoading(false);
		try {
			b.html(page);
			// With loading off, the img no longer takes the picture's width; the test expects 16.
			assertEquals(16, b.c.getDocument().getElementById("i").getOffsetWidth());
		} finally {
			// Image loading is turned back on in finally.
			b.c.enableImageLoading(true);
		}
	}

	@Test
	public void factorySettingsHoldAfterTheFirstSpawn() throws Exception {
		// The home directory cannot change here: the call returns false, and the home stays the
		// folder that was already in use.
		assertFalse(BrowserFactory.setHomeDirectory(TestHost.scratchFolder()));
		String home = BrowserFactory.getHomeDirectory();
		assertEquals(home, BrowserFactory.getLibraryPath());
		File kept = new File(home, "kept");
		assertTrue(kept.createNewFile());
		// refreshProfile leaves a file the test placed in the home directory, so the delete
		// afterwards succeeds.
		BrowserFactory.refreshProfile();
		assertTrue(kept.delete());

		LinuxCanvas other = new LinuxCanvas().show();
		// A destroyed canvas reports isDestroyed and an empty URL.
		BrowserFactory.destroyBrowser(other.c);
		assertTrue(other.c.isDestroyed());
		assertEquals("", other.c.getURL());
		other.frame.dispose();
	}

	@Test
	public void licenceDataIsRefusedAndTheRegistrationScreenShown() throws Exception {
		// the first spawn already sent the (empty) licence data: the screen is up
		assertTrue(TestHost.waitFor(new TestHost.Condition() { public boolean holds() { return registration() != null; } }));
		// The screen is hidden so that the wait below shows that setLicenseData brought it back.
		registration().setVisible(false);
		BrowserFactory.setLicenseData("someone", "0000-0000-0000-0000-0000-0000");
		assertTrue(TestHost.waitFor(new TestHost.Condition() { public boolean holds() { return registration() != null; } }));
		registration().setVisible(false);
	}

	/** The registration screen if it is showing. */
	static Frame registration() {
		// The first visible Registration frame is returned, or null when none is visible.
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] instanceof Registration && frames[i].isVisible()) return frames[i];
		}
		return null;
	}
}
