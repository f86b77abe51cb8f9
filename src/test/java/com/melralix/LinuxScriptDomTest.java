/*
 * These tests drive a browser canvas through running scripts, the DOM interface, find, clipboard
 * and editing mode, and mouse, key and form events, and they check what each call returns or what
 * the listeners record. Listeners write plain strings into a Vector, so each test can compare
 * ordered results in one go, for example "[2 sure?, 7 name?, 0 hi, status busy]". Every switch a
 * test turns off (scripts, editing mode) and every listener it adds is restored or removed in a
 * finally block, so later tests in the class start from the default state.
 */
package com.melralix;

import static org.junit.Assert.*;

import com.melralix.dom.IDocument;
import com.melralix.dom.IElement;
import com.melralix.dom.IRange;
import com.melralix.event.DOMEvent;
import com.melralix.event.DOMListener;
import com.melralix.event.JavascriptEvent;
import com.melralix.event.JavascriptListener;
import com.melralix.event.KeyEvent;
import com.melralix.event.KeyListener;
import com.melralix.event.MouseEvent;
import com.melralix.event.MouseListener;
import com.melralix.event.PromptEvent;
import com.melralix.event.PromptListener;

import java.util.Vector;

import org.junit.Test;

/** Linux jobs 5-8: scripts and their dialogs, the DOM, editing and finding, mouse, key and form events. */
public class LinuxScriptDomTest extends LinuxBase {

	/**
	 * One object serves as both prompt and JavaScript listener, so dialogs and status changes land
	 * in a single list in the order they arrive.
	 */
	static final class Answers implements PromptListener, JavascriptListener {
		/**
		 * Entries read "type text" for a prompt dialog and "status value" for a status change, and
		 * the tests compare them through the Vector's toString.
		 */
		final Vector seen = new Vector();

		/**
		 * Every prompt dialog is recorded and then answered the same way, with OK and a fixed user
		 * name, so confirm gives "true" and prompt gives back that name.
		 */
		public void onPromptDialog(PromptEvent e) {
			seen.add(e.getDialogType() + " " + e.getDialogText());
			e.setUserName("melralix");
			e.setButtonResult(PromptEvent.BUTTON_OK);
			e.blockPromptDialog();
		}

		public void onStatusChange(JavascriptEvent e) {
			seen.add("status " + e.getJavascriptStatus());
		}

		/**
		 * The body is empty, so JavaScript dialog events add nothing to seen.
		 */
		public void onJavascriptDialog(JavascriptEvent e) {
		}
	}

	@Test
	public void scriptsRunAndTheirDialogsAndStatusReachListeners() throws Exception {
		b.html("<html><body></body></html>");
		final Answers a = new Answers();
		b.c.addPromptListener(a);
		b.c.addJavascriptListener(a);
		try {
			// executeScriptWithReturn hands back the script's value as a string: 6*7 gives "42".
			assertEquals("42", b.c.executeScriptWithReturn("6*7"));
			// Answers presses OK, so confirm yields "true"; the confirm dialog is recorded with
			// type 2.
			assertEquals("true", b.c.executeScriptWithReturn("confirm('sure?')"));
			// The prompt's result is the user name that onPromptDialog set, and the dialog is
			// recorded with type 7.
			assertEquals("melralix", b.c.executeScriptWithReturn("prompt('name?', '')"));
			// executeScript returns nothing, so the alert (recorded as type 0) and the status
			// change can be seen only through the listener.
			b.c.executeScript("alert('hi'); window.status = 'busy'");
			// "status busy" is the last entry expected, and the exact list comparison comes only
			// after until has been given it.
			until(a.seen, "status busy");
			assertEquals("[2 sure?, 7 name?, 0 hi, status busy]", a.seen.toString());
		} finally {
			// Removing the listeners in finally keeps them from answering dialogs in later tests
			// even when an assertion fails.
			b.c.removePromptListener(a);
			b.c.removeJavascriptListener(a);
		}
		// nobody answers
		assertEquals("false", b.c.executeScriptWithReturn("confirm('sure?')"));
	}

	@Test
	public void disabledJavascriptRunsNothing() throws Exception {
		Answers a = new Answers();
		// Only the prompt listener is needed: the alert in the page's head shows whether page
		// scripts ran.
		b.c.addPromptListener(a);
		String page = "<html><head><script>alert('page')</script></head></html>";
		try {
			b.c.setJavascriptEnabled(false);
			assertFalse(b.c.getJavascriptEnabled());
			// With scripts off, executeScriptWithReturn gives null, not a string.
			assertNull(b.c.executeScriptWithReturn("6*7"));
			b.html(page);
			// No entry means the page's alert did not run while scripts were disabled.
			assertEquals(0, a.seen.size());
		} finally {
			// Scripts are switched back on in finally so later tests can run them.
			b.c.setJavascriptEnabled(true);
		}
		// The same page loaded with scripts on records exactly one alert, "[0 page]".
		b.html(page);
		assertEquals("[0 page]", a.seen.toString());
		b.c.removePromptListener(a);
	}

	@Test
	public void documentElementsCollectionsAndAttributes() throws Exception {
		// The page has a known shape: two p elements, one link, one image and one form inside a
		// body with a bgcolor, so the collection counts below are exact.
		b.html("<html><head><title>D</title></head><body bgcolor='#00ff00'><p id='a' class='c' title='t'>one <b>two</b></p>"
				+ "<p id='second'>x</p><a href='http://example.org/'>l</a><img src='i.png'><form><input id='t' value='v'></form></body></html>");
		IDocument d = b.c.getDocument();
		assertEquals("D", d.getTitle());
		// A page given as a string reports about:blank as its URL.
		assertEquals("about:blank", d.getURL());
		assertEquals("#00ff00", d.getBgColour());
		assertEquals(1, d.getLinks().getLength());
		assertEquals(1, d.getImages().getLength());
		assertEquals(1, d.getForms().getLength());
		// tags filters the whole collection by tag name: both paragraphs match.
		assertEquals(2, d.getAll().tags("p").getLength());

		IElement p = d.getElementById("a");
		assertEquals("P", p.getTagName());
		assertEquals("c", p.getClassName());
		assertEquals("t", p.getTitle());
		assertEquals("one <b>two</b>", p.getInnerHTML());
		// The lookup uses upper-case "P" here and lower-case "p" above, and both find the element
		// that getElementById returned.
		assertTrue(p.equals(d.getAll().tags("P").item(0)));
		assertTrue(d.getBody().contains(p));
		assertEquals("BODY", p.getParentElement().getTagName());
		// The children of the paragraph are the text node "one " and the b element, and the text
		// node keeps its trailing space.
		assertEquals(2, p.getChildren().getLength());
		assertTrue(p.getChildren().item(0).isTextNode());
		assertEquals("one ", p.getChildren().item(0).getTextNodeText());

		p.setAttribute("data-x", "5", 0);
		assertEquals("5", p.getAttribute("data-x"));
		// removeAttribute gives true only when the attribute was present: true the first time,
		// false on the repeat below.
		assertTrue(p.removeAttribute("data-x"));
		assertNull(p.getAttribute("data-x"));
		assertFalse(p.removeAttribute("data-x"));

		IElement second = d.getElementById("second");
		// A point at x 1, one pixel below the second paragraph's top edge, falls inside it; for
		// example, an offsetTop of 60 gives the point (1, 61).
		assertEquals("second", d.elementFromPoint(1, second.getOffsetTop() + 1).getId());
		assertEquals("v", d.getElementById("t").getValue());
		d.getElementById("t").setValue("w");
		assertEquals("w", d.getElementById("t").getValue());
		// setInnerHTML replaces the contents and "beforeEnd" appends after the last child, so the
		// outer HTML comes back with double-quoted attributes.
		second.setInnerHTML("<i>x</i>");
		second.insertAdjacentHTML("beforeEnd", "<u>y</u>");
		assertEquals("<p id=\"second\"><i>x</i><u>y</u></p>", second.getOuterHTML());
		assertEquals("SPAN", d.createElement("span").getTagName());

		// The range covers offsets 0 to 3 of the text node "one ", which gives "one" and leaves
		// the space outside.
		IRange r = d.createRange();
		IElement text = p.getChildren().item(0);
		r.setStart(text, 0);
		r.setEnd(text, 3);
		assertEquals("one", r.toString());
		assertEquals(3, r.getEndOffset());
		// surroundContents wraps only those three characters, so the space stays in a text node
		// between em and b.
		r.surroundContents(d.createElement("em"));
		assertEquals("<em>one</em> <b>two</b>", p.getInnerHTML());
		// collapse(true) moves the end onto the start, which empties the range's text.
		r.collapse(true);
		assertEquals("", r.toString());

		d.open();
		d.write("<title>written</title>");
		// b.done is read before close(), and b.await then receives that earlier value.
		int n = b.done;
		d.close();
		b.await(n);
		assertEquals("written", b.c.getTitle());
	}

	@Test
	public void editingClipboardSelectionAndFind() throws Exception {
		b.html("<html><body><p>alpha beta alpha</p><input id='t'></body></html>");
		// A successful find selects the match, and getSelectedText returns that selection.
		assertTrue(b.c.findInPage("beta", false, true, false));
		assertEquals("beta", b.c.getSelectedText());
		// Neither failed search clears the selection, as the copy below shows when it still copies
		// "beta".
		assertFalse(b.c.findInPage("gamma", false, true, false));
		assertFalse(b.c.findInPage("BETA", true, true, false));
		b.c.copy();
		// The click on the input makes it the place where the paste lands.
		b.c.getDocument().getElementById("t").click();
		b.c.paste();
		assertEquals("beta", b.c.getDocument().getElementById("t").getValue());

		// Cut and insertHTML act on the page only in editing mode, and finally switches that mode
		// off again.
		b.c.setHTMLEditingMode(true);
		try {
			assertTrue(b.c.getHTMLEditingMode());
			// The first "alpha" is selected, so after the cut, insertHTML puts its markup where
			// that word was.
			assertTrue(b.c.findInPage("alpha", false, true, false));
			b.c.cut();
			b.c.insertHTML("<i>omega</i>");
			assertEquals("<i>omega</i> beta alpha", b.c.getDocument().getAll().tags("p").item(0).getInnerHTML());
		} finally {
			b.c.setHTMLEditingMode(false);
		}
	}

	@Test
	public void clicksAndKeysReachMouseKeyAndFormListeners() throws Exception {
		// One list for all three listener types keeps the interleaving of mouse, key and form
		// events visible.
		final Vector ev = new Vector();
		MouseListener ml = new MouseListener() {
			public void onClick(MouseEvent e) { ev.add("click " + e.getTargetElement().getId() + " " + e.getX() + "," + e.getY()); }
			public void onDoubleClick(MouseEvent e) { ev.add("double"); }
			public void onMouseDown(MouseEvent e) { ev.add("down"); }
			public void onMouseUp(MouseEvent e) { ev.add("up"); }
		};
		KeyListener kl = new KeyListener() {
			public void onKeyDown(KeyEvent e) { ev.add("key " + e.getKeyCode()); }
			public void onKeyUp(KeyEvent e) { ev.add("key up"); }
			public void onKeyPress(KeyEvent e) { ev.add("press " + e.getKeyChar()); }
		};
		DOMListener dl = new DOMListener() {
			public void onCheckBoxChecked(DOMEvent e) { ev.add("checked " + e.getElement().getId()); }
			public void onCheckBoxUnchecked(DOMEvent e) { ev.add("unchecked " + e.getElement().getId()); }
			public void onRadioSelected(DOMEvent e) { ev.add("radio " + e.getElement().getId()); }
			public void onInputTextChanged(DOMEvent e) { ev.add("text " + e.getElement().getValue()); }
			public void onButtonClicked(DOMEvent e) { ev.add("button " + e.getElement().getId()); }
		};
		b.c.addMouseListener(ml);
		b.c.addKeyListener(kl);
		b.c.addDOMListener(dl);
		try {
			b.html("<html><body><input id='t'><input id='cb' type='checkbox'><input id='r' type='radio'>"
					+ "<button id='bt'>B</button></body></html>");
			IDocument d = b.c.getDocument();
			IElement t = d.getElementById("t");
			t.click();
			// VK_A has key code 65, and the key types "a" into the input that the click selected.
			b.c.sendKeyPressToElement(java.awt.event.KeyEvent.VK_A, 0);
			d.getElementById("cb").click();
			d.getElementById("cb").click();
			d.getElementById("r").click();
			d.getElementById("bt").click();
			until(ev, "button bt");
			// The expected click point is the centre of the input; for example, left 8, width 150,
			// top 8 and height 20 give "83,18".
			String at = (t.getOffsetLeft() + t.getOffsetWidth() / 2) + "," + (t.getOffsetTop() + t.getOffsetHeight() / 2);
			// The string is cut three characters past the first "cb", just after "click cb ", so
			// the checkbox's coordinates and everything after them are left out of this exact
			// comparison.
			assertEquals("[down, up, click t " + at + ", key 65, press a, text a, down, up, click cb ", ev.toString().substring(0, ev.toString().indexOf("cb") + 3));
			Vector form = new Vector();
			// The pattern matches the bare "down" and "up" entries and every "click ..." entry, so
			// only key and form entries remain, and their whole order is then checked.
			for (int i = 0; i < ev.size(); i++) {
				if (!ev.get(i).toString().matches("(down|up|click) .*|down|up")) form.add(ev.get(i));
			}
			// The two clicks on the checkbox toggle it, giving checked and then unchecked; "text
			// a" comes from the typed key.
			assertEquals("[key 65, press a, text a, checked cb, unchecked cb, radio r, button bt]", form.toString());
			assertEquals("a", t.getValue());
		} finally {
			// The listeners are removed in finally so later tests do not record into ev.
			b.c.removeMouseListener(ml);
			b.c.removeKeyListener(kl);
			b.c.removeDOMListener(dl);
		}
	}
}
