/*
 * Wraps one native element handle for the OS X canvas. Each method queues a GetDomDoc request
 * holding a get-or-put flag, the canvas, the handle, a numeric element code and up to two argument
 * objects. Reads pass true and take the value back from getResult, while writes pass false and
 * read nothing. Booleans travel as Integer 1 or 0, and element arguments travel as their handle.
 */
package com.melralix.dom.osx;

import com.melralix.dom.IElement;
import com.melralix.dom.IElementCollection;
import com.melralix.osx.ControlQueue;
import com.melralix.osx.GetDomDoc;
import com.melralix.osx.NativeBrowserCanvas;

/**
 * An element of the page's DOM; its methods run on the ControlQueue as element codes 11001-11032.
 */
public class Element implements IElement {
	public static int flowState = 0;

	/**
	 * Package-private so that Range in this package can read a node's handle directly.
	 */
	int pointer;
	protected NativeBrowserCanvas browser;
	protected ControlQueue controls;

	public Element(int pointer, NativeBrowserCanvas browser, ControlQueue controls) {
		this.pointer = pointer;
		this.browser = browser;
		this.controls = controls;
	}

	/**
	 * The true flag marks a read, and the result is taken from the same request after it is
	 * scheduled.
	 */
	private Object get(int code, Object arg1, Object arg2) {
		GetDomDoc getter = new GetDomDoc(true, browser, pointer, code, arg1, arg2);
		controls.schedule(getter);
		return getter.getResult();
	}

	/**
	 * Unboxes the result, so a null result throws NullPointerException.
	 */
	private int getInt(int code, Object arg1) {
		return ((Integer) get(code, arg1, null)).intValue();
	}

	private void put(int code, Object arg1, Object arg2) {
		controls.schedule(new GetDomDoc(false, browser, pointer, code, arg1, arg2));
	}

	public String getTagName() {
		return (String) get(11001, null, null);
	}

	public String getId() {
		return (String) get(11002, null, null);
	}

	public void setId(String id) {
		put(11003, id, null);
	}

	public String getClassName() {
		return (String) get(11004, null, null);
	}

	public void setClassName(String className) {
		put(11005, className, null);
	}

	public String getTitle() {
		return (String) get(11006, null, null);
	}

	public void setTitle(String title) {
		put(11007, title, null);
	}

	public String getLang() {
		return (String) get(11008, null, null);
	}

	public void setLang(String lang) {
		put(11009, lang, null);
	}

	public String getAttribute(String name) {
		return (String) get(11010, name, null);
	}

	public void setAttribute(String name, String value, long flags) {
		put(11011, name, value);
	}

	public boolean removeAttribute(String name) {
		// Only exactly 1 means removed, so a result of 2 gives false here where the Linux element
		// would give true.
		return getInt(11012, name) == 1;
	}

	public String getInnerHTML() {
		return (String) get(11013, null, null);
	}

	public void setInnerHTML(String html) {
		put(11014, html, null);
	}

	public String getOuterHTML() {
		return (String) get(11015, null, null);
	}

	public void setOuterHTML(String html) {
		put(11016, html, null);
	}

	public void insertAdjacentHTML(String where, String html) {
		put(11017, where, html);
	}

	public String getValue() {
		return (String) get(11018, null, null);
	}

	public void setValue(String value) {
		put(11019, value, null);
	}

	public boolean isTextNode() {
		// Read as an Integer and compared with 1, unlike the Linux element, which expects a
		// Boolean.
		return getInt(11020, null) == 1;
	}

	public String getTextNodeText() {
		return (String) get(11021, null, null);
	}

	public IElement getParentElement() {
		return (Element) get(11022, null, null);
	}

	public IElement getOffsetParent() {
		return (Element) get(11023, null, null);
	}

	/**
	 * The request itself must yield an ElementCollection; no array is wrapped here.
	 */
	public IElementCollection getChildren() {
		return (ElementCollection) get(11024, null, null);
	}

	public boolean contains(IElement element) {
		// The other element's handle is boxed as the argument, so the argument must be this
		// package's Element.
		return getInt(11025, new Integer(((Element) element).pointer)) == 1;
	}

	/**
	 * Answered locally by comparing handles, with no queued request; a null or non-OS X argument
	 * gives false.
	 */
	public boolean equals(IElement element) {
		return element instanceof Element && ((Element) element).pointer == pointer;
	}

	public int getOffsetTop() {
		return getInt(11026, null);
	}

	public int getOffsetLeft() {
		return getInt(11027, null);
	}

	public int getOffsetWidth() {
		return getInt(11028, null);
	}

	public int getOffsetHeight() {
		return getInt(11029, null);
	}

	public int getSourceIndex() {
		return getInt(11030, null);
	}

	public void scrollIntoView(boolean toTop) {
		// true becomes Integer 1 and false becomes 0.
		put(11031, new Integer(toTop ? 1 : 0), null);
	}

	public void click() {
		put(11032, null, null);
	}
}
