/*
 * Wraps one native range handle for the Mozilla canvas on Linux, in the same way Element does.
 * Each method builds a GetDomElement request with a RANGE_ operation and schedules it on the
 * shared ControlQueue. Reads take their value back from getResult and cast it, and boundary
 * setters pass the handle of the given element.
 */
package com.melralix.dom.linux;

import com.melralix.dom.IElement;
import com.melralix.dom.IRange;
import com.melralix.linux.ControlQueue;
import com.melralix.linux.GetDomElement;
import com.melralix.linux.MozillaBrowserCanvas;

/**
 * A range of a page's DOM, such as the selection; each call runs on the control queue.
 */
public class Range implements IRange {

	protected ControlQueue controls;

	protected MozillaBrowserCanvas browser;

	private int pointer;

	public Range(int pointer, MozillaBrowserCanvas browser, ControlQueue controls) {
		this.pointer = pointer;
		this.browser = browser;
		this.controls = controls;
	}

	/**
	 * Builds a request with no extra argument, schedules it, then reads its result. getStartOffset
	 * and getEndOffset unbox that result as an Integer, so a null result there throws
	 * NullPointerException.
	 */
	protected Object get(int op) {
		GetDomElement m = new GetDomElement(browser, pointer, op);
		controls.schedule(m);
		return m.getResult();
	}

	/**
	 * Shared by the four before and after setters and by surroundContents. The node must be a
	 * Linux Element, because its handle is taken through getPointer; any other IElement throws
	 * ClassCastException.
	 */
	protected void set(int op, IElement node) {
		controls.schedule(new GetDomElement(browser, pointer, op, ((Element) node).getPointer()));
	}

	public String toString() {
		return (String) get(GetDomElement.RANGE_TO_STRING);
	}

	public IElement getStartContainer() {
		return (IElement) get(GetDomElement.RANGE_START_CONTAINER);
	}

	public int getStartOffset() {
		return ((Integer) get(GetDomElement.RANGE_START_OFFSET)).intValue();
	}

	public IElement getEndContainer() {
		return (IElement) get(GetDomElement.RANGE_END_CONTAINER);
	}

	public int getEndOffset() {
		return ((Integer) get(GetDomElement.RANGE_END_OFFSET)).intValue();
	}

	public IElement getCommonAncestorContainer() {
		return (IElement) get(GetDomElement.RANGE_ANCESTOR);
	}

	/**
	 * Passes the node's handle and the offset together in one request.
	 */
	public void setStart(IElement node, int offset) {
		controls.schedule(new GetDomElement(browser, pointer, GetDomElement.RANGE_SET_START, ((Element) node).getPointer(), offset));
	}

	public void setEnd(IElement node, int offset) {
		controls.schedule(new GetDomElement(browser, pointer, GetDomElement.RANGE_SET_END, ((Element) node).getPointer(), offset));
	}

	public void setStartBefore(IElement node) {
		set(GetDomElement.RANGE_START_BEFORE, node);
	}

	public void setStartAfter(IElement node) {
		set(GetDomElement.RANGE_START_AFTER, node);
	}

	public void setEndBefore(IElement node) {
		set(GetDomElement.RANGE_END_BEFORE, node);
	}

	public void setEndAfter(IElement node) {
		set(GetDomElement.RANGE_END_AFTER, node);
	}

	/**
	 * The boolean goes into the request unchanged.
	 */
	public void collapse(boolean toStart) {
		controls.schedule(new GetDomElement(browser, pointer, GetDomElement.RANGE_COLLAPSE, toStart));
	}

	public void deleteContents() {
		controls.schedule(new GetDomElement(browser, pointer, GetDomElement.RANGE_DELETE));
	}

	public void surroundContents(IElement element) {
		set(GetDomElement.RANGE_SURROUND, element);
	}
}
