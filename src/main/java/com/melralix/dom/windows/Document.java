/*
 * Wraps one native document handle of a Windows canvas and answers each call through static native
 * methods keyed by the control id and that handle. Property reads and writes use one numeric code
 * per property, shared by the getter and its setter. Handle lookups return int arrays that become
 * element collections, single elements, ranges, style sheets or child documents, and commands go
 * through one native call with an op code. Cookies, selected text and scrolling go to the owning
 * canvas instead. Scroll listeners live in a ScrollManager that
 * scrollOnScrollPositionChangePropogator feeds.
 */
package com.melralix.dom.windows;

import com.melralix.IBrowserCanvas;
import com.melralix.dom.IDocument;
import com.melralix.dom.IElement;
import com.melralix.dom.IElementCollection;
import com.melralix.dom.IRange;
import com.melralix.dom.IStyleSheet;
import com.melralix.dom.xPlatform.StyleSheet;
import com.melralix.event.ScrollEvent;
import com.melralix.event.ScrollPositionListener;
import com.melralix.event.internal.ScrollManager;
import com.melralix.windows.NativeBrowserCanvas;

/**
 * The DOM document of a Windows canvas, a handle the native control hands out.
 */
public final class Document implements IDocument {
	/**
	 * The native document handle, passed with controlId to every native call.
	 */
	private int Pointer;

	private int controlId;

	protected IBrowserCanvas browser;

	/**
	 * Each document object has its own manager, so listeners added here are reached only through
	 * this object's propagator.
	 */
	protected ScrollManager scrollManager = new ScrollManager();

	public Document(int pointer, int controlId) {
		this.Pointer = pointer;
		this.controlId = controlId;
	}

	private static native String getStringNative(int controlId, int doc, int prop, String arg);

	private static native void putStringNative(int controlId, int doc, int prop, String value);

	private static native int[] getHandlesNative(int controlId, int doc, int kind, String arg);

	private static native boolean commandNative(int controlId, int doc, int op, String command, boolean showUI, String value);

	private static native int elementFromPointNative(int controlId, int doc, long x, long y);

	/**
	 * Until this is called, browser is null. getCookie, putCookie, getSelectedText and scrollTo
	 * then throw NullPointerException, getChildFrames does so once a frame handle comes back, and
	 * getStyleSheets hands null to each StyleSheet. The owner must be a Windows
	 * NativeBrowserCanvas, or those casts throw ClassCastException.
	 */
	public void setOwningBrowser(IBrowserCanvas b) {
		this.browser = b;
	}

	/**
	 * Reads pass no argument; only queryCommandText and queryCommandValue call getStringNative
	 * with one.
	 */
	private String get(int prop) {
		return getStringNative(controlId, Pointer, prop, null);
	}

	private void put(int prop, String value) {
		putStringNative(controlId, Pointer, prop, value);
	}

	/**
	 * Kinds 0 to 9 give collections, and Element.wrap turns the returned handle array into
	 * elements bound to this control.
	 */
	private IElementCollection collection(int kind) {
		return new ElementCollection(Element.wrap(getHandlesNative(controlId, Pointer, kind, null), controlId));
	}

	/**
	 * An empty handle array gives null, and a longer one gives only its first element; for handles
	 * {42, 7} the result wraps 42.
	 */
	private IElement element(int kind, String arg) {
		Element[] e = Element.wrap(getHandlesNative(controlId, Pointer, kind, arg), controlId);
		return (e.length == 0) ? null : e[0];
	}

	/**
	 * Follows the same rule as element: no handle gives null, otherwise the first handle becomes a
	 * Range on this control.
	 */
	private IRange range(int kind) {
		int[] h = getHandlesNative(controlId, Pointer, kind, null);
		return (h.length == 0) ? null : new Range(h[0], controlId);
	}

	public IElement getActiveElement() {
		return element(10, null);
	}

	public String getAlinkColour() {
		return get(0);
	}

	public void putAlinkColour(String c) {
		put(0, c);
	}

	public IElementCollection getAll() {
		return collection(0);
	}

	public IElementCollection getAnchors() {
		return collection(1);
	}

	public IElementCollection getApplets() {
		return collection(2);
	}

	public String getBgColour() {
		return get(1);
	}

	public void putBgColour(String c) {
		put(1, c);
	}

	public IElement getBody() {
		return element(11, null);
	}

	public String getCharSet() {
		return get(2);
	}

	public void putCharSet(String c) {
		put(2, c);
	}

	/**
	 * close, open, write and writeln reuse put with codes 31, 30, 32 and 33, and none of these has
	 * a getter.
	 */
	public void close() {
		put(31, null);
	}

	/**
	 * Reads the document URL natively first, then asks the canvas for that URL's cookie.
	 */
	public String getCookie() {
		return ((NativeBrowserCanvas) browser).getCookie(getURL());
	}

	public void putCookie(String c) {
		((NativeBrowserCanvas) browser).setCookie(getURL(), c);
	}

	/**
	 * A handle lookup with the tag string as its argument; no handle gives null.
	 */
	public IElement createElement(String s) {
		return element(12, s);
	}

	public String getDefaultCharSet() {
		return get(3);
	}

	public void putDefaultCharSet(String c) {
		put(3, c);
	}

	public String getDesignMode() {
		return get(4);
	}

	public void putDesignMode(String c) {
		put(4, c);
	}

	public String getDomain() {
		return get(5);
	}

	public void putDomain(String c) {
		put(5, c);
	}

	/**
	 * A returned handle of 0 means no element and gives null.
	 */
	public IElement elementFromPoint(long x, long y) {
		int h = elementFromPointNative(controlId, Pointer, x, y);
		return (h == 0) ? null : new Element(h, controlId);
	}

	public IElementCollection getEmbeds() {
		return collection(3);
	}

	/**
	 * A null value stays null, and any other object is sent as its toString text.
	 */
	public boolean execCommand(String command, boolean showUI, Object value) {
		return commandNative(controlId, Pointer, 0, command, showUI, (value == null) ? null : value.toString());
	}

	public boolean execCommandShowHelp(String command) {
		return commandNative(controlId, Pointer, 1, command, false, null);
	}

	public boolean getExpando() {
		return false;
	}

	public void putExpando(boolean expando) {
		/* empty */
	}

	public String getFgColour() {
		return get(6);
	}

	public void putFgColour(String c) {
		put(6, c);
	}

	public String getFileCreatedDate() {
		return get(7);
	}

	public String getFileModifiedDate() {
		return get(8);
	}

	public String getFileSize() {
		return get(9);
	}

	public String getFileUpdatedDate() {
		return get(10);
	}

	public IElementCollection getForms() {
		return collection(4);
	}

	public IElementCollection getFrames() {
		return collection(5);
	}

	public IElementCollection getImages() {
		return collection(6);
	}

	public String getLastModified() {
		return get(11);
	}

	public String getLinkColour() {
		return get(12);
	}

	public void putLinkColour(String c) {
		put(12, c);
	}

	public IElementCollection getLinks() {
		return collection(7);
	}

	public String getMimeType() {
		return get(13);
	}

	public String getNameProp() {
		return get(14);
	}

	public IElementCollection getPlugins() {
		return collection(8);
	}

	public String getProtocol() {
		return get(15);
	}

	/**
	 * The query methods share commandNative with execCommand, differing only in op codes 2 to 5,
	 * and send no UI flag or value.
	 */
	public boolean queryCommandEnabled(String cmd) {
		return commandNative(controlId, Pointer, 2, cmd, false, null);
	}

	public boolean queryCommandIndeterm(String cmd) {
		return commandNative(controlId, Pointer, 3, cmd, false, null);
	}

	public boolean queryCommandState(String cmd) {
		return commandNative(controlId, Pointer, 4, cmd, false, null);
	}

	public boolean queryCommandSupported(String cmd) {
		return commandNative(controlId, Pointer, 5, cmd, false, null);
	}

	/**
	 * These two are the only property reads that pass an argument, the command name, through codes
	 * 25 and 26; queryCommandValue returns that String as an Object.
	 */
	public String queryCommandText(String cmd) {
		return getStringNative(controlId, Pointer, 25, cmd);
	}

	public Object queryCommandValue(String cmd) {
		return getStringNative(controlId, Pointer, 26, cmd);
	}

	public String getReadyState() {
		return get(16);
	}

	public String getReferrer() {
		return get(17);
	}

	public IElementCollection getScripts() {
		return collection(9);
	}

	public String getSecurity() {
		return get(18);
	}

	/**
	 * Handle kind 17 lists the style sheets, and each id becomes a cross-platform StyleSheet bound
	 * to the owning canvas rather than to the control id.
	 */
	public IStyleSheet[] getStyleSheets() {
		int[] ids = getHandlesNative(controlId, Pointer, 17, null);
		StyleSheet[] styleSheets = new StyleSheet[ids.length];
		for (int i = 0; i < ids.length; i++) {
			styleSheets[i] = new StyleSheet(browser, ids[i]);
		}
		return styleSheets;
	}

	public String getTitle() {
		return get(19);
	}

	public void putTitle(String c) {
		put(19, c);
	}

	public String getURL() {
		return get(20);
	}

	public void putURL(String url) {
		put(20, url);
	}

	public String getVlinkColour() {
		return get(21);
	}

	public void putVlinkColour(String c) {
		put(21, c);
	}

	public void open() {
		put(30, null);
	}

	public void write(String t) {
		put(32, t);
	}

	public void writeln(String t) {
		put(33, t);
	}

	/**
	 * Comes from the canvas, not from this document handle.
	 */
	public String getSelectedText() {
		return ((NativeBrowserCanvas) browser).getSelectedText();
	}

	public IRange createRange() {
		return range(15);
	}

	public IRange getSelectionAsRange() {
		return range(16);
	}

	public IElement getElementById(String id) {
		return element(13, id);
	}

	/**
	 * Each frame handle becomes a new Document on the same control, takes this document's owner
	 * and is registered with the canvas, so every call builds and registers fresh objects.
	 */
	public IDocument[] getChildFrames() {
		int[] h = getHandlesNative(controlId, Pointer, 14, null);
		Document[] documents = new Document[h.length];
		for (int i = 0; i < h.length; i++) {
			documents[i] = new Document(h[i], controlId);
			documents[i].setOwningBrowser(browser);
			((NativeBrowserCanvas) browser).addDocument(documents[i]);
		}
		return documents;
	}

	/**
	 * Compares only the handles, not the control ids. The argument must be a Windows Document, and
	 * this method overloads rather than overrides Object.equals.
	 */
	public boolean equals(IDocument doc) {
		return Pointer == ((Document) doc).Pointer;
	}

	public void addScrollPositionListener(ScrollPositionListener listener) {
		scrollManager.addListener(listener);
	}

	public void removeScrollPositionListener(ScrollPositionListener listener) {
		scrollManager.removeListener(listener);
	}

	public int getPointer() {
		return this.Pointer;
	}

	/**
	 * Passes the event to the manager together with a new OnScrollPositionChange bound to it,
	 * which reaches the listeners added through addScrollPositionListener.
	 */
	public void scrollOnScrollPositionChangePropogator(ScrollEvent e) {
		scrollManager.propogate(scrollManager.new OnScrollPositionChange(), e);
	}

	/**
	 * Scrolls through the canvas, x then y, each cast to int, so a value beyond the int range
	 * wraps; for example, 4294967296 becomes 0.
	 */
	public void scrollTo(long x, long y) {
		((NativeBrowserCanvas) browser).scrollToX((int) x);
		((NativeBrowserCanvas) browser).scrollToY((int) y);
	}

	/**
	 * This String overload sends the value unchanged and drops the native result, unlike the
	 * Object overload above.
	 */
	public void execCommand(String command, boolean showUI, String param) {
		commandNative(controlId, Pointer, 0, command, showUI, param);
	}

	/**
	 * The active inner and outer HTML use codes 22 and 23 for both reading and writing.
	 */
	public void setActiveInnerHTML(String html) {
		put(22, html);
	}

	public void setActiveOuterHTML(String html) {
		put(23, html);
	}

	public String getActiveInnerHTML() {
		return get(22);
	}

	public String getActiveOuterHTML() {
		return get(23);
	}

	public String getDocumentSource() {
		return get(24);
	}

	public void deleteSelectedText() {
		put(34, null);
	}
}
