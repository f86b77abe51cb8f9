/*
 * Wraps one native element handle for the Mozilla canvas on Linux. Every method builds a
 * GetDomElement request that carries the canvas, the handle and an operation constant from that
 * class, and hands it to the shared ControlQueue. Reads then take the value from the request's
 * getResult, through get and its getString and getInt casts. Writes go through put or schedule
 * directly and read nothing back. Calls that take another element pass its handle, so they accept
 * only this package's Element.
 */
package com.melralix.dom.linux;

import com.melralix.dom.IElement;
import com.melralix.dom.IElementCollection;
import com.melralix.linux.ControlQueue;
import com.melralix.linux.GetDomElement;
import com.melralix.linux.MozillaBrowserCanvas;

/**
 * One element of a page's DOM; each call runs on the control queue.
 */
public class Element implements IElement {
	public static int elementCount = 0;

	protected ControlQueue controls;

	protected MozillaBrowserCanvas browser;

	/**
	 * The native handle of this element goes into every request, and contains, equals and Range
	 * read it through getPointer.
	 */
	private int pointer;

	public Element(int pointer, MozillaBrowserCanvas browser, ControlQueue controls) {
		this.pointer = pointer;
		this.browser = browser;
		this.controls = controls;
	}

	public int getPointer() {
		return this.pointer;
	}

	/**
	 * The request is scheduled first and its result is read afterwards from the same object; each
	 * caller casts that result to the type it expects.
	 */
	protected Object get(GetDomElement m) {
		controls.schedule(m);
		return m.getResult();
	}

	protected String getString(int op) {
		return (String) get(new GetDomElement(browser, pointer, op));
	}

	/**
	 * Unboxes an Integer result, so a null result throws NullPointerException and a result of
	 * another type throws ClassCastException.
	 */
	protected int getInt(int op) {
		return ((Integer) get(new GetDomElement(browser, pointer, op))).intValue();
	}

	/**
	 * Writes schedule the request and return without reading any result.
	 */
	protected void put(int op, String s) {
		controls.schedule(new GetDomElement(browser, pointer, op, s));
	}

	public String getTagName() {
		return getString(GetDomElement.TAG);
	}

	public String getId() {
		return getString(GetDomElement.ID);
	}

	public void setId(String id) {
		put(GetDomElement.PUT_ID, id);
	}

	public String getClassName() {
		return getString(GetDomElement.CLASS_NAME);
	}

	public void setClassName(String className) {
		put(GetDomElement.PUT_CLASS_NAME, className);
	}

	public String getTitle() {
		return getString(GetDomElement.TITLE);
	}

	public void setTitle(String title) {
		put(GetDomElement.PUT_TITLE, title);
	}

	public String getLang() {
		return getString(GetDomElement.LANG);
	}

	public void setLang(String lang) {
		put(GetDomElement.PUT_LANG, lang);
	}

	public String getAttribute(String name) {
		return (String) get(new GetDomElement(browser, pointer, GetDomElement.ATTRIBUTE, name));
	}

	public void setAttribute(String name, String value, long flags) {
		controls.schedule(new GetDomElement(browser, pointer, GetDomElement.SET_ATTRIBUTE, name, value));
	}

	/**
	 * Any nonzero Integer counts as removed: a result of 1 or 2 gives true, and 0 gives false.
	 */
	public boolean removeAttribute(String name) {
		return ((Integer) get(new GetDomElement(browser, pointer, GetDomElement.REMOVE_ATTRIBUTE, name))).intValue() != 0;
	}

	public String getInnerHTML() {
		return getString(GetDomElement.INNER_HTML);
	}

	public void setInnerHTML(String html) {
		put(GetDomElement.PUT_INNER_HTML, html);
	}

	public String getOuterHTML() {
		return getString(GetDomElement.OUTER_HTML);
	}

	public void setOuterHTML(String html) {
		put(GetDomElement.PUT_OUTER_HTML, html);
	}

	public void insertAdjacentHTML(String where, String html) {
		controls.schedule(new GetDomElement(browser, pointer, GetDomElement.INSERT_ADJACENT_HTML, where, html));
	}

	public String getValue() {
		return getString(GetDomElement.VALUE);
	}

	public void setValue(String value) {
		put(GetDomElement.PUT_VALUE, value);
	}

	/**
	 * This read expects a Boolean, unlike removeAttribute, contains and equals, which read an
	 * Integer and compare it with zero.
	 */
	public boolean isTextNode() {
		return ((Boolean) get(new GetDomElement(browser, pointer, GetDomElement.IS_TEXT_NODE))).booleanValue();
	}

	public String getTextNodeText() {
		return getString(GetDomElement.TEXT_NODE_TEXT);
	}

	public IElement getParentElement() {
		return (IElement) get(new GetDomElement(browser, pointer, GetDomElement.PARENT));
	}

	public IElement getOffsetParent() {
		return (IElement) get(new GetDomElement(browser, pointer, GetDomElement.OFFSET_PARENT));
	}

	/**
	 * The request must yield an Element array, which is wrapped in the shared ElementCollection.
	 * Its tags filter later calls getTagName on each element, so filtering costs one queued read
	 * per element.
	 */
	public IElementCollection getChildren() {
		return new ElementCollection((Element[]) get(new GetDomElement(browser, pointer, GetDomElement.CHILDREN)));
	}

	/**
	 * The argument is cast to this package's Element to take its handle. Another IElement type
	 * throws ClassCastException, and null throws NullPointerException.
	 */
	public boolean contains(IElement element) {
		return ((Integer) get(new GetDomElement(browser, pointer, GetDomElement.CONTAINS, ((Element) element).getPointer()))).intValue() != 0;
	}

	/**
	 * Overloads rather than overrides Object.equals, and compares by handle through the queue, not
	 * by this object's identity.
	 */
	public boolean equals(IElement element) {
		return ((Integer) get(new GetDomElement(browser, pointer, GetDomElement.EQUALS, ((Element) element).getPointer()))).intValue() != 0;
	}

	public int getOffsetTop() {
		return getInt(GetDomElement.OFFSET_TOP);
	}

	public int getOffsetLeft() {
		return getInt(GetDomElement.OFFSET_LEFT);
	}

	public int getOffsetWidth() {
		return getInt(GetDomElement.OFFSET_WIDTH);
	}

	public int getOffsetHeight() {
		return getInt(GetDomElement.OFFSET_HEIGHT);
	}

	public int getSourceIndex() {
		return getInt(GetDomElement.SOURCE_INDEX);
	}

	/**
	 * The boolean goes into the request as it is.
	 */
	public void scrollIntoView(boolean toTop) {
		controls.schedule(new GetDomElement(browser, pointer, GetDomElement.SCROLL_INTO_VIEW, toTop));
	}

	public void click() {
		controls.schedule(new GetDomElement(browser, pointer, GetDomElement.CLICK));
	}
}
