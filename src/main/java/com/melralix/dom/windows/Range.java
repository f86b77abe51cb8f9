/*
 * Wraps a native range handle and its control id and maps each range query or edit to a native
 * call with a numeric code: getIntNative for offsets and element handles, setNative for edits,
 * getStringNative for the text.
 */
package com.melralix.dom.windows;

import com.melralix.dom.IElement;
import com.melralix.dom.IRange;

/**
 * A range of a Windows canvas's page, such as the selection; a handle the native control hands out.
 */
public class Range implements IRange {
	int Pointer;

	int controlId;

	public Range(int rangePtr, int controlId) {
		this.Pointer = rangePtr;
		this.controlId = controlId;
	}

	private static native String getStringNative(int controlId, int range);

	private static native int getIntNative(int controlId, int range, int prop);

	private static native void setNative(int controlId, int range, int op, int element, int offset);

	/**
	 * A handle of 0 stands for no element and gives null.
	 */
	private IElement element(int prop) {
		int h = getIntNative(controlId, Pointer, prop);
		return (h == 0) ? null : new Element(h, controlId);
	}

	private void set(int op, IElement node, int offset) {
		// A null node is sent as handle 0; any other node must be an Element, or the cast throws
		// ClassCastException.
		setNative(controlId, Pointer, op, (node == null) ? 0 : ((Element) node).Pointer, offset);
	}

	public String toString() {
		return getStringNative(controlId, Pointer);
	}

	public IElement getStartContainer() {
		return element(0);
	}

	public int getStartOffset() {
		return getIntNative(controlId, Pointer, 1);
	}

	public IElement getEndContainer() {
		return element(2);
	}

	public int getEndOffset() {
		return getIntNative(controlId, Pointer, 3);
	}

	public IElement getCommonAncestorContainer() {
		return element(4);
	}

	public void setStart(IElement node, int offset) {
		set(0, node, offset);
	}

	public void setEnd(IElement node, int offset) {
		set(1, node, offset);
	}

	public void setStartBefore(IElement node) {
		set(2, node, 0);
	}

	public void setStartAfter(IElement node) {
		set(3, node, 0);
	}

	public void setEndBefore(IElement node) {
		set(4, node, 0);
	}

	public void setEndAfter(IElement node) {
		set(5, node, 0);
	}

	/**
	 * Sends toStart in the offset slot, 1 for the start and 0 for the end, with no node.
	 */
	public void collapse(boolean toStart) {
		set(6, null, toStart ? 1 : 0);
	}

	public void deleteContents() {
		set(7, null, 0);
	}

	public void surroundContents(IElement element) {
		set(8, element, 0);
	}
}
