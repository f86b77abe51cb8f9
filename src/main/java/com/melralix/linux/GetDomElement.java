/*
 * Carries one element or range operation, chosen by op, from dom.linux.Element and Range to the
 * native library, so it runs on the control queue's thread. id names the native element or range.
 * Each constructor adds only the arguments its ops read: text and text2 for strings, number and
 * number2 for integers, flag for booleans. Results that name other nodes are wrapped through
 * GetDomDoc.element and elements, so id 0 becomes null, while numeric and boolean natives are
 * boxed. The task returns false and so runs once.
 */
package com.melralix.linux;

/**
 * Runs one call on a page element or range for dom.linux.Element and Range, on the queue thread.
 */
public class GetDomElement extends ResultTask {

	/**
	 * Codes 0 to 32 act on an element through id.
	 */
	public static final int TAG = 0;
	public static final int INNER_HTML = 1;
	public static final int PUT_INNER_HTML = 2;
	public static final int OUTER_HTML = 3;
	public static final int PUT_OUTER_HTML = 4;
	public static final int CLASS_NAME = 5;
	public static final int PUT_CLASS_NAME = 6;
	public static final int ID = 7;
	public static final int PUT_ID = 8;
	public static final int TITLE = 9;
	public static final int PUT_TITLE = 10;
	public static final int LANG = 11;
	public static final int PUT_LANG = 12;
	public static final int VALUE = 13;
	public static final int PUT_VALUE = 14;
	public static final int ATTRIBUTE = 15;
	public static final int SET_ATTRIBUTE = 16;
	public static final int REMOVE_ATTRIBUTE = 17;
	public static final int INSERT_ADJACENT_HTML = 18;
	public static final int SCROLL_INTO_VIEW = 19;
	public static final int CLICK = 20;
	public static final int CONTAINS = 21;
	public static final int EQUALS = 22;
	public static final int PARENT = 23;
	public static final int OFFSET_PARENT = 24;
	public static final int OFFSET_TOP = 25;
	public static final int OFFSET_LEFT = 26;
	public static final int OFFSET_WIDTH = 27;
	public static final int OFFSET_HEIGHT = 28;
	public static final int SOURCE_INDEX = 29;
	public static final int CHILDREN = 30;
	public static final int IS_TEXT_NODE = 31;
	public static final int TEXT_NODE_TEXT = 32;
	/**
	 * Codes 40 to 54 act on a range, with id as the range's native id; codes between the two
	 * blocks match no case and make no native call.
	 */
	public static final int RANGE_TO_STRING = 40;
	public static final int RANGE_START_CONTAINER = 41;
	public static final int RANGE_START_OFFSET = 42;
	public static final int RANGE_END_CONTAINER = 43;
	public static final int RANGE_END_OFFSET = 44;
	public static final int RANGE_ANCESTOR = 45;
	public static final int RANGE_SET_START = 46;
	public static final int RANGE_SET_END = 47;
	public static final int RANGE_START_BEFORE = 48;
	public static final int RANGE_START_AFTER = 49;
	public static final int RANGE_END_BEFORE = 50;
	public static final int RANGE_END_AFTER = 51;
	public static final int RANGE_COLLAPSE = 52;
	public static final int RANGE_DELETE = 53;
	public static final int RANGE_SURROUND = 54;

	/**
	 * Native id of an element or a range, depending on op.
	 */
	protected int id;
	protected int op;
	/**
	 * Read by the PUT_ ops and by ATTRIBUTE, SET_ATTRIBUTE, REMOVE_ATTRIBUTE and
	 * INSERT_ADJACENT_HTML.
	 */
	protected String text;
	/**
	 * Second string: the attribute value for SET_ATTRIBUTE and the second argument of
	 * INSERT_ADJACENT_HTML.
	 */
	protected String text2;
	/**
	 * Integer argument for CONTAINS, EQUALS, RANGE_SURROUND and the range start and end setters.
	 */
	protected int number;
	/**
	 * Read only by RANGE_SET_START and RANGE_SET_END.
	 */
	protected int number2;
	/**
	 * Read only by SCROLL_INTO_VIEW and RANGE_COLLAPSE.
	 */
	protected boolean flag;

	public GetDomElement(MozillaBrowserCanvas canvas, int id, int op) {
		super(canvas);
		this.id = id;
		this.op = op;
	}

	public GetDomElement(MozillaBrowserCanvas canvas, int id, int op, String text) {
		this(canvas, id, op);
		this.text = text;
	}

	/**
	 * Chains through the text constructor, so text is filled before text2.
	 */
	public GetDomElement(MozillaBrowserCanvas canvas, int id, int op, String text, String text2) {
		this(canvas, id, op, text);
		this.text2 = text2;
	}

	public GetDomElement(MozillaBrowserCanvas canvas, int id, int op, int number) {
		this(canvas, id, op);
		this.number = number;
	}

	/**
	 * Chains through the one-number constructor, so number is filled before number2.
	 */
	public GetDomElement(MozillaBrowserCanvas canvas, int id, int op, int number, int number2) {
		this(canvas, id, op, number);
		this.number2 = number2;
	}

	public GetDomElement(MozillaBrowserCanvas canvas, int id, int op, boolean flag) {
		this(canvas, id, op);
		this.flag = flag;
	}

	/**
	 * Every case calls the native library at once with id, without checking the canvas's native
	 * handle.
	 */
	public boolean task(ExecutionContext ec) {
		switch (op) {
		case TAG: setResult(NativeMozillaLibrary.getElementTag(id)); break;
		case INNER_HTML: setResult(NativeMozillaLibrary.getElementInnerHTML(id)); break;
		case PUT_INNER_HTML: NativeMozillaLibrary.putElementInnerHTML(id, text); break;
		case OUTER_HTML: setResult(NativeMozillaLibrary.getElementOuterHTML(id)); break;
		case PUT_OUTER_HTML: NativeMozillaLibrary.putElementOuterHTML(id, text); break;
		case CLASS_NAME: setResult(NativeMozillaLibrary.getElementClassName(id)); break;
		case PUT_CLASS_NAME: NativeMozillaLibrary.putElementClassName(id, text); break;
		case ID: setResult(NativeMozillaLibrary.getElementID(id)); break;
		case PUT_ID: NativeMozillaLibrary.putElementID(id, text); break;
		case TITLE: setResult(NativeMozillaLibrary.getElementTitle(id)); break;
		case PUT_TITLE: NativeMozillaLibrary.putElementTitle(id, text); break;
		case LANG: setResult(NativeMozillaLibrary.getElementLang(id)); break;
		case PUT_LANG: NativeMozillaLibrary.putElementLang(id, text); break;
		case VALUE: setResult(NativeMozillaLibrary.getElementValue(id)); break;
		case PUT_VALUE: NativeMozillaLibrary.setElementValue(id, text); break;
		case ATTRIBUTE: setResult(NativeMozillaLibrary.getElementAttribute(id, text)); break;
		case SET_ATTRIBUTE: NativeMozillaLibrary.setElementAttribute(id, text, text2); break;
		// The native int is boxed as an Integer.
		case REMOVE_ATTRIBUTE: setResult(new Integer(NativeMozillaLibrary.removeElementAttribute(id, text))); break;
		case INSERT_ADJACENT_HTML: NativeMozillaLibrary.insertElementAdjHTML(id, text, text2); break;
		case SCROLL_INTO_VIEW: NativeMozillaLibrary.scrollElementIntoView(id, flag); break;
		case CLICK: NativeMozillaLibrary.ElementClick(id); break;
		// number is the second native argument; the int answer is boxed as an Integer, not turned
		// into a Boolean.
		case CONTAINS: setResult(new Integer(NativeMozillaLibrary.ElementContains(id, number))); break;
		case EQUALS: setResult(new Integer(NativeMozillaLibrary.ElementEquals(id, number))); break;
		// Wrapped through GetDomDoc.element, so a native parent id of 0 gives null.
		case PARENT: setResult(GetDomDoc.element(canvas, NativeMozillaLibrary.getElementParentElement(id))); break;
		case OFFSET_PARENT: setResult(GetDomDoc.element(canvas, NativeMozillaLibrary.getElementOffsetParent(id))); break;
		case OFFSET_TOP: setResult(new Integer(NativeMozillaLibrary.getElementOffsetTop(id))); break;
		case OFFSET_LEFT: setResult(new Integer(NativeMozillaLibrary.getElementOffsetLeft(id))); break;
		case OFFSET_WIDTH: setResult(new Integer(NativeMozillaLibrary.getElementOffsetWidth(id))); break;
		case OFFSET_HEIGHT: setResult(new Integer(NativeMozillaLibrary.getElementOffsetHeight(id))); break;
		case SOURCE_INDEX: setResult(new Integer(NativeMozillaLibrary.getElementSourceIndex(id))); break;
		// The child collection is expanded by GetDomDoc.elements into an array, with a null for
		// each item whose id is 0.
		case CHILDREN: setResult(GetDomDoc.elements(canvas, NativeMozillaLibrary.getElementChildren(id))); break;
		// Only this test is boxed as a Boolean; CONTAINS and EQUALS give an Integer.
		case IS_TEXT_NODE: setResult(new Boolean(NativeMozillaLibrary.isElementTextNode(id))); break;
		case TEXT_NODE_TEXT: setResult(NativeMozillaLibrary.getElementTextNodeText(id)); break;
		case RANGE_TO_STRING: setResult(NativeMozillaLibrary.rangeToString(id)); break;
		// Range containers come back as native node ids and are wrapped as Element the same way as
		// parents.
		case RANGE_START_CONTAINER: setResult(GetDomDoc.element(canvas, NativeMozillaLibrary.getRangeStartContainer(id))); break;
		case RANGE_START_OFFSET: setResult(new Integer(NativeMozillaLibrary.getRangeStartOffset(id))); break;
		case RANGE_END_CONTAINER: setResult(GetDomDoc.element(canvas, NativeMozillaLibrary.getRangeEndContainer(id))); break;
		case RANGE_END_OFFSET: setResult(new Integer(NativeMozillaLibrary.getRangeEndOffset(id))); break;
		case RANGE_ANCESTOR: setResult(GetDomDoc.element(canvas, NativeMozillaLibrary.getRangeAncestorContainer(id))); break;
		// number and number2 go through in that order as the two native arguments after id.
		case RANGE_SET_START: NativeMozillaLibrary.setRangeStart(id, number, number2); break;
		case RANGE_SET_END: NativeMozillaLibrary.setRangeEnd(id, number, number2); break;
		case RANGE_START_BEFORE: NativeMozillaLibrary.setRangeStartBefore(id, number); break;
		case RANGE_START_AFTER: NativeMozillaLibrary.setRangeStartAfter(id, number); break;
		case RANGE_END_BEFORE: NativeMozillaLibrary.setRangeEndBefore(id, number); break;
		case RANGE_END_AFTER: NativeMozillaLibrary.setRangeEndAfter(id, number); break;
		// flag is handed to the native collapse as is.
		case RANGE_COLLAPSE: NativeMozillaLibrary.collapseRange(id, flag); break;
		case RANGE_DELETE: NativeMozillaLibrary.deleteRangeContents(id); break;
		case RANGE_SURROUND: NativeMozillaLibrary.surroundRangeContents(id, number); break;
		}
		setResult(null);
		return false;
	}
}
