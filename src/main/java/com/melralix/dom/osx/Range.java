/*
 * Wraps one native range handle for the OS X canvas, with codes 12001 to 12015 in the order of
 * IRange. Reads queue a GetDomDoc marked true with no arguments and take back the result. Writes
 * queue one marked false with up to two boxed arguments, and elements are passed as their handles
 * through node.
 */
package com.melralix.dom.osx;

import com.melralix.dom.IElement;
import com.melralix.dom.IRange;
import com.melralix.osx.ControlQueue;
import com.melralix.osx.GetDomDoc;
import com.melralix.osx.NativeBrowserCanvas;

/**
 * A range of the page's DOM; its methods run on the ControlQueue as range codes 12001-12015.
 */
public class Range implements IRange {
	int pointer;
	protected NativeBrowserCanvas browser;
	protected ControlQueue controls;

	public Range(int pointer, NativeBrowserCanvas browser, ControlQueue controls) {
		this.pointer = pointer;
		this.browser = browser;
		this.controls = controls;
	}

	/**
	 * Reads never carry arguments, so each one sends only the code and the range handle.
	 */
	private Object get(int code) {
		GetDomDoc getter = new GetDomDoc(true, browser, pointer, code, null, null);
		controls.schedule(getter);
		return getter.getResult();
	}

	private void put(int code, Object arg1, Object arg2) {
		controls.schedule(new GetDomDoc(false, browser, pointer, code, arg1, arg2));
	}

	/**
	 * Takes the package-private handle, so the node must be an OS X Element; any other IElement
	 * throws ClassCastException, and null throws NullPointerException.
	 */
	private static Integer node(IElement node) {
		return new Integer(((Element) node).pointer);
	}

	public String toString() {
		return (String) get(12001);
	}

	public IElement getStartContainer() {
		return (Element) get(12002);
	}

	public int getStartOffset() {
		return ((Integer) get(12003)).intValue();
	}

	public IElement getEndContainer() {
		return (Element) get(12004);
	}

	public int getEndOffset() {
		return ((Integer) get(12005)).intValue();
	}

	public IElement getCommonAncestorContainer() {
		return (Element) get(12006);
	}

	/**
	 * Sends the node handle as the first argument and the offset as the second.
	 */
	public void setStart(IElement node, int offset) {
		put(12007, node(node), new Integer(offset));
	}

	public void setEnd(IElement node, int offset) {
		put(12008, node(node), new Integer(offset));
	}

	public void setStartBefore(IElement node) {
		put(12009, node(node), null);
	}

	public void setStartAfter(IElement node) {
		put(12010, node(node), null);
	}

	public void setEndBefore(IElement node) {
		put(12011, node(node), null);
	}

	public void setEndAfter(IElement node) {
		put(12012, node(node), null);
	}

	public void collapse(boolean toStart) {
		// true becomes Integer 1 and false becomes 0.
		put(12013, new Integer(toStart ? 1 : 0), null);
	}

	public void deleteContents() {
		put(12014, null, null);
	}

	public void surroundContents(IElement element) {
		put(12015, node(element), null);
	}
}
