package com.melralix;

import static org.junit.Assert.*;

import org.junit.Test;

/** The request-header rules that network listeners rely on. */
public class RequestHeadersTest {

	@Test
	public void rawHeaderIsParsedAndUnchangedUntilEdited() {
		MutableRequestHeaders h = new MutableRequestHeaders("Accept: text/html");
		assertEquals("text/html", h.getHeader("Accept").getValue());
		assertEquals("", h.getChanged());
		assertNull(h.getHeader("Host"));

		h.getHeader("Accept").setValue("image/png");
		assertTrue(h.getHeader("Accept").hasChanged());
		assertTrue(h.getChanged().contains("image/png"));
		assertEquals(1, h.getAllHeaders().length);
	}

	@Test
	public void addedHeaderCountsAsChangedAndReplacesOnlyWhenAsked() {
		MutableRequestHeaders h = new MutableRequestHeaders("Accept:");
		assertEquals("", h.getHeader("Accept").getValue());
		assertTrue(h.addHeader("X-Test", "1", false));
		assertTrue(h.getChanged().contains("X-Test"));
		assertFalse(h.addHeader("X-Test", "2", false));
		assertEquals("1", h.getHeader("X-Test").getValue());
		assertTrue(h.addHeader("X-Test", "3", true));
		assertEquals("3", h.getHeader("X-Test").getValue());
		assertFalse(h.addHeader("", "4", true));
		assertFalse(h.addHeader(null, "4", true));
		assertEquals(2, h.getAllHeaders().length);
	}

	@Test
	public void proxySettingsAreEqualOnlyWhenServerPortAndProtocolMatch() {
		ProxySetting a = new ProxySetting(ProxySetting.PROTOCOL_HTTP, "localhost", 3128);
		assertEquals(a, new ProxySetting(a));
		assertFalse(a.equals(new ProxySetting(ProxySetting.PROTOCOL_HTTPS, "localhost", 3128)));
		assertFalse(a.equals(new ProxySetting(ProxySetting.PROTOCOL_HTTP, "localhost", 8080)));
		assertFalse(a.equals(new ProxySetting(ProxySetting.PROTOCOL_HTTP, null, 3128)));
		assertEquals(new ProxySetting(1, null, 0), new ProxySetting(1, null, 0));
		assertFalse(a.equals("localhost"));
	}
}
