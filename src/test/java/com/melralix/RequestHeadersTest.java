/*
 * Checks how MutableRequestHeaders parses a raw header line, how getChanged reports only edited or
 * added headers, and how addHeader's replace flag and name checks decide what is stored.
 */
package com.melralix;

import static org.junit.Assert.*;

import org.junit.Test;

/** The request-header rules that network listeners rely on. */
public class RequestHeadersTest {

	@Test
	public void onlyEditedOrAddedHeadersCountAsChangedAndAddingReplacesOnlyWhenAsked() {
		MutableRequestHeaders h = new MutableRequestHeaders("Accept: text/html");
		assertEquals("text/html", h.getHeader("Accept").getValue());
		// Freshly parsed headers report no changes.
		assertEquals("", h.getChanged());
		assertNull(h.getHeader("Host"));
		h.getHeader("Accept").setValue("image/png");
		assertTrue(h.getHeader("Accept").hasChanged());
		assertTrue(h.getChanged().contains("image/png"));
		assertEquals(1, h.getAllHeaders().length);

		h = new MutableRequestHeaders("Accept:");
		assertEquals("", h.getHeader("Accept").getValue());
		assertTrue(h.addHeader("X-Test", "1", false));
		assertTrue(h.getChanged().contains("X-Test"));
		// Without the replace flag, a name that already exists is refused and its value kept; with
		// the flag, the value is overwritten.
		assertFalse(h.addHeader("X-Test", "2", false));
		assertEquals("1", h.getHeader("X-Test").getValue());
		assertTrue(h.addHeader("X-Test", "3", true));
		assertEquals("3", h.getHeader("X-Test").getValue());
		// An empty or null name is refused, so the only headers are Accept and X-Test.
		assertFalse(h.addHeader("", "4", true));
		assertFalse(h.addHeader(null, "4", true));
		assertEquals(2, h.getAllHeaders().length);
	}
}
