/*
 * Wraps a native element handle and the id of the control that owns it, and turns each DOM
 * property read or write into a call to one of four static native methods with a numeric code.
 * Strings go through get and put, and related elements through element and wrap, which build new
 * Element objects around the handles the control returns. Every call passes controlId together
 * with Pointer, so an Element is only usable with the control it came from.
 */
package com.melralix.dom.windows;

import com.melralix.dom.IElement;
import com.melralix.dom.IElementCollection;

/**
 * An element of a Windows canvas's page, a handle the native control hands out.
 */
public class Element implements IElement {
	/**
	 * Native handle of the element; equals compares only this, not controlId.
	 */
	int Pointer;

	int controlId;

	public Element(int elementPtr, int controlId) {
		this.Pointer = elementPtr;
		this.controlId = controlId;
	}

	private static native String getStringNative(int controlId, int element, int prop, String arg);

	private static native boolean putStringNative(int controlId, int element, int prop, String arg, String value);

	private static native int getIntNative(int controlId, int element, int prop);

	private static native int[] getHandlesNative(int controlId, int element);

	/**
	 * Builds one Element per handle, in the same order, all sharing controlId; an empty handle
	 * array gives an empty array.
	 */
	static Element[] wrap(int[] handles, int controlId) {
		Element[] elements = new Element[handles.length];
		for (int i = 0; i < handles.length; i++) {
			elements[i] = new Element(handles[i], controlId);
		}
		return elements;
	}

	private String get(int prop) {
		return getStringNative(controlId, Pointer, prop, null);
	}

	private void put(int prop, String value) {
		putStringNative(controlId, Pointer, prop, null, value);
	}

	/**
	 * Reads a handle-valued property; a handle of 0 means there is no such element and gives null,
	 * which is what ends the parent walk in contains.
	 */
	private IElement element(int prop) {
		int h = getIntNative(controlId, Pointer, prop);
		return (h == 0) ? null : new Element(h, controlId);
	}

	public String getTagName() {
		return get(0);
	}

	public String getId() {
		return get(1);
	}

	public void setId(String id) {
		put(1, id);
	}

	public String getClassName() {
		return get(2);
	}

	public void setClassName(String className) {
		put(2, className);
	}

	public String getTitle() {
		return get(3);
	}

	public void setTitle(String title) {
		put(3, title);
	}

	public String getLang() {
		return get(4);
	}

	public void setLang(String lang) {
		put(4, lang);
	}

	/**
	 * Reads string code 5 with the attribute name as the extra argument, where the plain getters
	 * pass null.
	 */
	public String getAttribute(String name) {
		return getStringNative(controlId, Pointer, 5, name);
	}

	public void setAttribute(String name, String value, long flags) {
		putStringNative(controlId, Pointer, 5, name, value);
	}

	public boolean removeAttribute(String name) {
		return putStringNative(controlId, Pointer, 10, name, null);
	}

	public String getInnerHTML() {
		return get(6);
	}

	public void setInnerHTML(String html) {
		put(6, html);
	}

	public String getOuterHTML() {
		return get(7);
	}

	public void setOuterHTML(String html) {
		put(7, html);
	}

	public void insertAdjacentHTML(String where, String html) {
		putStringNative(controlId, Pointer, 11, where, html);
	}

	public String getValue() {
		return get(8);
	}

	public void setValue(String value) {
		put(8, value);
	}

	/**
	 * Reads integer code 5, which is a separate code space from string code 5; any nonzero value
	 * counts as a text node.
	 */
	public boolean isTextNode() {
		return getIntNative(controlId, Pointer, 5) != 0;
	}

	public String getTextNodeText() {
		return get(9);
	}

	public IElement getParentElement() {
		return element(6);
	}

	public IElement getOffsetParent() {
		return element(7);
	}

	public IElementCollection getChildren() {
		return new ElementCollection(wrap(getHandlesNative(controlId, Pointer), controlId));
	}

	/**
	 * Walks from the given element up its parent chain and returns true on the first one equal to
	 * this, so an element contains itself; a null argument returns false at once.
	 */
	public boolean contains(IElement element) {
		IElement e = element;
		while (e != null) {
			// Resolves to equals(IElement) below, which compares handles, not to Object.equals.
			if (equals(e)) {
				return true;
			}
			e = e.getParentElement();
		}
		return false;
	}

	public boolean equals(IElement element) {
		// The argument must be an Element, or the cast throws ClassCastException.
		return Pointer == ((Element) element).Pointer;
	}

	public int getOffsetTop() {
		return getIntNative(controlId, Pointer, 0);
	}

	public int getOffsetLeft() {
		return getIntNative(controlId, Pointer, 1);
	}

	public int getOffsetWidth() {
		return getIntNative(controlId, Pointer, 2);
	}

	public int getOffsetHeight() {
		return getIntNative(controlId, Pointer, 3);
	}

	public int getSourceIndex() {
		return getIntNative(controlId, Pointer, 4);
	}

	public void scrollIntoView(boolean toTop) {
		put(13, String.valueOf(toTop));
	}

	public void click() {
		put(12, null);
	}
}
