/*
 * Implements IDocument by turning each DOM read or write into a GetDomDoc request that carries
 * this document's native handle and an integer selector, queuing it on the shared ControlQueue
 * and, for reads, casting the request's result to the expected type. Collection getters wrap the
 * returned Element arrays in ElementCollection. Style sheets are fetched by running scripts
 * directly on the browser canvas. Scroll events from the canvas reach listeners through a
 * ScrollManager. Instances register with the canvas when constructed, many members answer locally
 * without any native call, and equality depends only on the native handle.
 */
package com.melralix.dom.linux;

import com.melralix.dom.IDocument;
import com.melralix.dom.IElement;
import com.melralix.dom.IElementCollection;
import com.melralix.dom.IRange;
import com.melralix.dom.IStyleSheet;
import com.melralix.dom.xPlatform.StyleSheet;
import com.melralix.event.ScrollEvent;
import com.melralix.event.ScrollPositionListener;
import com.melralix.event.internal.ScrollManager;
import com.melralix.linux.ControlQueue;
import com.melralix.linux.GetDomDoc;
import com.melralix.linux.MozillaBrowserCanvas;

public final class Document implements IDocument {
	/**
	 * Queue through which every GetDomDoc request of this document is scheduled.
	 */
	protected ControlQueue controls;

	/**
	 * Canvas passed to each request and used directly for script execution in getStyleSheets.
	 */
	protected MozillaBrowserCanvas browser;

	/**
	 * Holds the scroll-position listeners and dispatches events to them.
	 */
	protected ScrollManager scrollManager;

	/**
	 * Native handle naming this document in every request; it is also the sole basis of equals.
	 */
	private int pointer;

	/**
	 * Set once the native scroll hook has been requested, so that hook is asked for at most once
	 * per instance.
	 */
	protected boolean scrollListenerAdded = false;

	public Document(int pointer, ControlQueue controls, MozillaBrowserCanvas browser) {
		// The counter is read before registration, and any value written back below is this entry
		// value plus one.
		int count = Element.elementCount;
		scrollManager = new ScrollManager();
		this.pointer = pointer;
		this.controls = controls;
		this.browser = browser;
		// Registration happens before the constructor returns, so the canvas holds a reference to
		// a possibly unfinished object.
		browser.addDocument(this);
		// Element.elementCount is bumped only while the canvas flag is nonzero; getStyleSheets
		// reads this counter.
		if (MozillaBrowserCanvas.canvasFlag != 0) {
			count++;
			Element.elementCount = count;
		}
	}

	public IElement getActiveElement() {
		GetDomDoc m = new GetDomDoc(browser, this.pointer, 10);
		this.controls.schedule(m);
		// The result is cast after scheduling; a result of another type throws ClassCastException
		// here.
		return (IElement) m.getResult();
	}

	public String getAlinkColour() {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 1);
		this.controls.schedule(m);
		return (String) m.getResult();
	}

	public void putAlinkColour(String c) {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 13, c);
		// Setters schedule the request and never read its result.
		this.controls.schedule(m);
	}

	public IElementCollection getAll() {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 8);
		this.controls.schedule(m);
		// The cast requires an Element array; a null result passes the cast and is handed to
		// ElementCollection as is.
		Element[] a = (Element[]) m.getResult();
		return new ElementCollection(a);
	}

	public IElementCollection getAnchors() {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 11);
		this.controls.schedule(m);
		Element[] a = (Element[]) m.getResult();
		return new ElementCollection(a);
	}

	public IElementCollection getApplets() {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 14);
		this.controls.schedule(m);
		Element[] a = (Element[]) m.getResult();
		return new ElementCollection(a);
	}

	public String getBgColour() {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 0);
		this.controls.schedule(m);
		return (String) m.getResult();
	}

	public void putBgColour(String c) {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 9, c);
		this.controls.schedule(m);
	}

	public IElement getBody() {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 12);
		this.controls.schedule(m);
		return (Element) m.getResult();
	}

	public String getCharSet() {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 2);
		this.controls.schedule(m);
		return (String) m.getResult();
	}

	/**
	 * Does nothing, so the character set cannot be changed through this class.
	 */
	public void putCharSet(String c) {
		/* empty */
	}

	public void close() {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 22);
		this.controls.schedule(m);
	}

	public String getCookie() {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 3);
		this.controls.schedule(m);
		return (String) m.getResult();
	}

	public void putCookie(String c) {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 16, c);
		this.controls.schedule(m);
	}

	public IElement createElement(String s) {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 17, s);
		this.controls.schedule(m);
		return (IElement) m.getResult();
	}

	public String getDefaultCharSet() {
		// Answered locally from decodeString, with no native request.
		return new String(decodeString(""));
	}

	public void putDefaultCharSet(String c) {
		/* empty */
	}

	public String getDesignMode() {
		return new String(decodeString(""));
	}

	public void putDesignMode(String c) {
		/* empty */
	}

	public String getDomain() {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 4);
		this.controls.schedule(m);
		return (String) m.getResult();
	}

	public void putDomain(String c) {
		/* empty */
	}

	public IElement elementFromPoint(long x, long y) {
		GetDomDoc m = new GetDomDoc(browser, this.pointer, 26, x, y);
		this.controls.schedule(m);
		return (IElement) m.getResult();
	}

	public IElementCollection getEmbeds() {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 18);
		this.controls.schedule(m);
		Element[] a = (Element[]) m.getResult();
		return new ElementCollection(a);
	}

	public boolean execCommand(String command, boolean showUI, Object value) {
		// Stub that returns false; a call whose third argument has static type String resolves to
		// the void overload below, which does reach the native side.
		return false;
	}

	public boolean execCommandShowHelp(String command) {
		return false;
	}

	public boolean getExpando() {
		return false;
	}

	public void putExpando(boolean expando) {
		/* empty */
	}

	public String getFgColour() {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 5);
		this.controls.schedule(m);
		return (String) m.getResult();
	}

	public void putFgColour(String c) {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 23, c);
		this.controls.schedule(m);
	}

	public String getFileCreatedDate() {
		return new String(decodeString(""));
	}

	public String getFileModifiedDate() {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 6);
		this.controls.schedule(m);
		return (String) m.getResult();
	}

	public String getFileSize() {
		return new String(decodeString(""));
	}

	public String getFileUpdatedDate() {
		return new String(decodeString(""));
	}

	public IElementCollection getForms() {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 27);
		this.controls.schedule(m);
		Element[] a = (Element[]) m.getResult();
		return new ElementCollection(a);
	}

	public IElementCollection getFrames() {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 28);
		this.controls.schedule(m);
		Element[] a = (Element[]) m.getResult();
		return new ElementCollection(a);
	}

	public IElementCollection getImages() {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 29);
		this.controls.schedule(m);
		Element[] a = (Element[]) m.getResult();
		return new ElementCollection(a);
	}

	public String getLastModified() {
		return new String(decodeString(""));
	}

	public String getLinkColour() {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 7);
		this.controls.schedule(m);
		return (String) m.getResult();
	}

	public void putLinkColour(String c) {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 30, c);
		this.controls.schedule(m);
	}

	public IElementCollection getLinks() {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 31);
		this.controls.schedule(m);
		Element[] a = (Element[]) m.getResult();
		return new ElementCollection(a);
	}

	public String getMimeType() {
		return new String(decodeString(""));
	}

	public String getNameProp() {
		return new String(decodeString(""));
	}

	public IElementCollection getPlugins() {
		// Returns null, so callers must check before iterating.
		return null;
	}

	public String getProtocol() {
		return new String(decodeString(""));
	}

	public boolean queryCommandEnabled(String cmd) {
		return false;
	}

	public boolean queryCommandIndeterm(String cmd) {
		return false;
	}

	public boolean queryCommandState(String cmd) {
		return false;
	}

	public boolean queryCommandSupported(String cmd) {
		return false;
	}

	public String queryCommandText(String cmd) {
		return new String(decodeString(""));
	}

	public Object queryCommandValue(String cmd) {
		// A new Object is returned on every call, so two results never compare equal.
		return new Object();
	}

	public String getReadyState() {
		return new String(decodeString(""));
	}

	public String getReferrer() {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 24);
		this.controls.schedule(m);
		return (String) m.getResult();
	}

	public IElementCollection getScripts() {
		return null;
	}

	public String getSecurity() {
		return new String(decodeString(""));
	}

	/**
	 * Asks the page for the style sheet count, then runs one script per index and wraps each in a
	 * StyleSheet bound to a freshly reserved number.
	 */
	public IStyleSheet[] getStyleSheets() {
		if (browser == null)
			return null;
		String source = "";
		source = browser.executeScriptWithReturn(decodeString(""));
		int numStyleSheets = 0;
		try {
			// A reply that is not an integer makes the method return null instead of an array; a
			// negative count passes the parse and then throws NegativeArraySizeException when the
			// array is created.
			numStyleSheets = Integer.parseInt(source);
		} catch (NumberFormatException e) {
			return null;
		}
		StyleSheet[] styleSheets = new StyleSheet[numStyleSheets];
		int i = 0;
		// when set, the loop bound is checked before the next style sheet is fetched
		int checkBound = Element.elementCount != 0 && numStyleSheets > 0 ? 0 : 1;
		while (true) {
			if (checkBound != 0) {
				if (i >= numStyleSheets) {
					return styleSheets;
				}
				checkBound = 0;
				continue;
			}
			// Each sheet reserves its own number before the script is built, and the number is
			// embedded in the script along with the index.
			int num = StyleSheet.getNextAvailableNum();
			String cmd = new StringBuffer(decodeString("")).append(num)
					.append(decodeString("")).append(i)
					.append(decodeString("")).toString();
			// The script's return value is ignored; only its side effect on the page matters
			// before the StyleSheet wrapper is created.
			browser.executeScriptWithReturn(cmd);
			styleSheets[i] = new StyleSheet(browser, num);
			i++;
			checkBound = 1;
		}
	}

	public String getTitle() {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 15);
		this.controls.schedule(m);
		return (String) m.getResult();
	}

	public void putTitle(String c) {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 35, c);
		this.controls.schedule(m);
	}

	public String toString() {
		return new String(decodeString(""));
	}

	public String getURL() {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 34);
		this.controls.schedule(m);
		return (String) m.getResult();
	}

	public void putURL(String url) {
		/* empty */
	}

	public String getVlinkColour() {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 32);
		this.controls.schedule(m);
		return (String) m.getResult();
	}

	public void putVlinkColour(String c) {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 33, c);
		this.controls.schedule(m);
	}

	public void open() {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 21);
		this.controls.schedule(m);
	}

	public void write(String t) {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 19, t);
		this.controls.schedule(m);
	}

	public void writeln(String t) {
		GetDomDoc m = new GetDomDoc(this.browser, this.pointer, 20, t);
		this.controls.schedule(m);
	}

	public String getSelectedText() {
		GetDomDoc m = new GetDomDoc(browser, pointer, 36);
		controls.schedule(m);
		return (String) m.getResult();
	}

	public IRange createRange() {
		GetDomDoc m = new GetDomDoc(browser, pointer, 37);
		controls.schedule(m);
		return (IRange) m.getResult();
	}

	public IRange getSelectionAsRange() {
		GetDomDoc m = new GetDomDoc(browser, pointer, 38);
		controls.schedule(m);
		return (IRange) m.getResult();
	}

	public IElement getElementById(String id) {
		GetDomDoc m = new GetDomDoc(browser, pointer, 39, id);
		controls.schedule(m);
		return (IElement) m.getResult();
	}

	public IDocument[] getChildFrames() {
		GetDomDoc m = new GetDomDoc(browser, pointer, 40);
		controls.schedule(m);
		return (IDocument[]) m.getResult();
	}

	public boolean equals(IDocument doc) {
		// An overload, not an override of Object.equals, so collections and Object-typed callers
		// do not use it. An argument that is not a Document throws ClassCastException, and null
		// throws NullPointerException.
		Document other = ((Document) doc);
		return (pointer == other.pointer) ? true : false;
	}

	public void addScrollPositionListener(ScrollPositionListener listener) {
		// The native scroll hook is requested only on the first registration, while each listener
		// is added to the manager on every call.
		if (scrollListenerAdded == false) {
			GetDomDoc m = new GetDomDoc(browser, pointer, 41);
			controls.schedule(m);
			scrollListenerAdded = true;
		}
		scrollManager.addListener(listener);
	}

	public void removeScrollPositionListener(ScrollPositionListener listener) {
		// Only the manager's list changes; the native hook and the flag stay set, so later
		// registrations skip the request.
		this.scrollManager.removeListener(listener);
	}

	public int getPointer() {
		return this.pointer;
	}

	public void scrollOnScrollPositionChangePropogator(ScrollEvent e) {
		// Forwards a canvas scroll event to every registered listener through the manager's
		// position-change dispatcher.
		scrollManager.propogate(scrollManager.new OnScrollPositionChange(), e);
	}

	public void scrollTo(long x, long y) {
		GetDomDoc m = new GetDomDoc(browser, pointer, 42, x, y);
		controls.schedule(m);
	}

	public void execCommand(String command, boolean showUI, String param) {
		GetDomDoc m = new GetDomDoc(browser, pointer, 45, command, showUI, param);
		controls.schedule(m);
		// Unlike the other setters, this reads the result and then discards it.
		m.getResult();
	}

	public void setActiveInnerHTML(String html) {
		/* empty */
	}

	public void setActiveOuterHTML(String html) {
		/* empty */
	}

	public String getActiveInnerHTML() {
		return new String(decodeString(""));
	}

	public String getActiveOuterHTML() {
		return new String(decodeString(""));
	}

	public String getDocumentSource() {
		GetDomDoc m = new GetDomDoc(browser, pointer, 43);
		controls.schedule(m);
		return (String) m.getResult();
	}

	public void deleteSelectedText() {
		// Scheduled without reading a result, like the setters.
		controls.schedule(new GetDomDoc(browser, pointer, 44));
	}

	/**
	 * XORs each character with a key chosen by its index modulo 5 from five fixed values, so the
	 * output has the input's length. Because XOR undoes itself, running the output through the
	 * function again restores the input.
	 */
	private static String decodeString(String aString) {
		char[] txtInChar = aString.toCharArray();
		int length = txtInChar.length;
		for (int i = 0; i < length; i++) {
			char chaValue = txtInChar[i];
			int jc;
			switch (i % 5) {
			case 0:
				jc = 32;
				break;
			case 1:
				jc = 3;
				break;
			case 2:
				jc = 58;
				break;
			case 3:
				jc = 62;
				break;
			default:
				jc = 94;
				break;
			}
			// The key values are below 128, so only the low seven bits of each character can
			// change.
			txtInChar[i] = ((char) (chaValue ^ jc));
		}
		return new String(txtInChar);
	}
}
