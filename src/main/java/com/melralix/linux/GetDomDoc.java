/*
 * Carries one numbered document operation, picked by op, from dom.linux.Document to the native
 * library, so the call runs on the control queue's thread. doc is the native document id. The
 * constructors fill only the arguments an op needs: value for puts, writes, createElement,
 * getElementById and execCommand; x and y for the point lookup and scrolling; showUI and param for
 * execCommand. Native ids coming back are wrapped by the helpers below into Element, Range or
 * Document objects that share the canvas and its controls. The task returns false, so it runs
 * once.
 */
package com.melralix.linux;

import com.melralix.dom.IDocument;
import com.melralix.dom.linux.Document;
import com.melralix.dom.linux.Element;
import com.melralix.dom.linux.Range;

/**
 * Runs one call on a page's document for dom.linux.Document, on the queue thread.
 */
public class GetDomDoc extends ResultTask {

	protected int doc;
	/**
	 * An op that matches no case makes no native call.
	 */
	protected int op;
	protected String value;
	protected long x;
	protected long y;
	protected boolean showUI;
	protected String param;

	public GetDomDoc(MozillaBrowserCanvas canvas, int doc, int op) {
		super(canvas);
		this.doc = doc;
		this.op = op;
	}

	public GetDomDoc(MozillaBrowserCanvas canvas, int doc, int op, String value) {
		this(canvas, doc, op);
		this.value = value;
	}

	public GetDomDoc(MozillaBrowserCanvas canvas, int doc, int op, long x, long y) {
		this(canvas, doc, op);
		this.x = x;
		this.y = y;
	}

	/**
	 * cmd is stored in value, so execCommand reads its command name from the same field that the
	 * put operations use.
	 */
	public GetDomDoc(MozillaBrowserCanvas canvas, int doc, int op, String cmd, boolean showUI, String param) {
		this(canvas, doc, op, cmd);
		this.showUI = showUI;
		this.param = param;
	}

	/**
	 * Unlike the handle-guarded tasks, every case calls the native library straight away on doc.
	 */
	public boolean task(ExecutionContext ec) {
		switch (op) {
		case 0: setResult(NativeMozillaLibrary.getBGColor(doc)); break;
		case 1: setResult(NativeMozillaLibrary.getAlinkColor(doc)); break;
		case 2: setResult(NativeMozillaLibrary.getCharSet(doc)); break;
		case 3: setResult(NativeMozillaLibrary.getCookie(doc)); break;
		case 4: setResult(NativeMozillaLibrary.getDomain(doc)); break;
		case 5: setResult(NativeMozillaLibrary.getFgColour(doc)); break;
		case 6: setResult(NativeMozillaLibrary.getFileModifiedDate(doc)); break;
		case 7: setResult(NativeMozillaLibrary.getLinkColour(doc)); break;
		case 8: setResult(elements(canvas, NativeMozillaLibrary.getAll(doc))); break;
		case 9: NativeMozillaLibrary.putBgColor(doc, value); break;
		case 10: setResult(element(canvas, NativeMozillaLibrary.getActiveElement(doc))); break;
		case 11: setResult(elements(canvas, NativeMozillaLibrary.getAnchors(doc))); break;
		case 12: setResult(element(canvas, NativeMozillaLibrary.getBody(doc))); break;
		case 13: NativeMozillaLibrary.putAlinkColor(doc, value); break;
		case 14: setResult(elements(canvas, NativeMozillaLibrary.getApplets(doc))); break;
		case 15: setResult(NativeMozillaLibrary.getDocTitle(doc)); break;
		case 16: NativeMozillaLibrary.putCookie(doc, value); break;
		case 17: setResult(element(canvas, NativeMozillaLibrary.createElement(doc, value))); break;
		case 18: setResult(elements(canvas, NativeMozillaLibrary.getEmbeds(doc))); break;
		case 19: NativeMozillaLibrary.docWrite(doc, value); break;
		case 20: NativeMozillaLibrary.docWriteln(doc, value); break;
		case 21: NativeMozillaLibrary.docOpen(doc); break;
		case 22: NativeMozillaLibrary.docClose(doc); break;
		case 23: NativeMozillaLibrary.putFgColour(doc, value); break;
		case 24: setResult(NativeMozillaLibrary.getReferrer(doc)); break;
		// Passes the point from x and y, with a fixed trailing 0.
		case 26: setResult(element(canvas, NativeMozillaLibrary.getElementFromPoint(doc, (int) x, y, 0))); break;
		case 27: setResult(elements(canvas, NativeMozillaLibrary.getForms(doc))); break;
		case 28: setResult(elements(canvas, NativeMozillaLibrary.getFrames(doc))); break;
		case 29: setResult(elements(canvas, NativeMozillaLibrary.getImages(doc))); break;
		case 30: NativeMozillaLibrary.putLinkColour(doc, value); break;
		case 31: setResult(elements(canvas, NativeMozillaLibrary.getLinks(doc))); break;
		case 32: setResult(NativeMozillaLibrary.getVLinkColour(doc)); break;
		case 33: NativeMozillaLibrary.putVLinkColour(doc, value); break;
		case 34: setResult(NativeMozillaLibrary.getDocURL(doc)); break;
		case 35: NativeMozillaLibrary.putDocTitle(doc, value); break;
		case 36: setResult(NativeMozillaLibrary.getDocSelectedText(doc, 0)); break;
		case 37: setResult(range(NativeMozillaLibrary.createRange(doc))); break;
		case 38: setResult(range(NativeMozillaLibrary.getSelectionAsRange(doc, 0))); break;
		case 39: setResult(element(canvas, NativeMozillaLibrary.getElementById(doc, value))); break;
		case 40: setResult(documents(NativeMozillaLibrary.getChildFrames(doc))); break;
		// Cases 41 and 43 also pass the canvas's native handle, read when the task runs.
		case 41: NativeMozillaLibrary.addScrollBarListener(canvas.getNativeHandle(), doc); break;
		case 42: NativeMozillaLibrary.documentScrollTo(doc, x, y); break;
		case 43: setResult(NativeMozillaLibrary.getPageSource(canvas.getNativeHandle(), doc)); break;
		case 44: NativeMozillaLibrary.deleteSelectedText(doc); break;
		// The boolean becomes an Integer: true gives 1, false gives 0.
		case 45: setResult(new Integer(NativeMozillaLibrary.execCommand(doc, value, showUI, param) ? 1 : 0)); break;
		}
		setResult(null);
		return false;
	}

	/**
	 * A native id of 0 gives null instead of a Range.
	 */
	protected Range range(int id) {
		return id == 0 ? null : new Range(id, canvas, canvas.controls);
	}

	/**
	 * Wraps each native frame id as a Document; unlike element and range, ids are not tested for
	 * 0.
	 */
	protected IDocument[] documents(int[] ids) {
		IDocument[] documents = new IDocument[ids.length];
		for (int i = 0; i < ids.length; i++) {
			documents[i] = new Document(ids[i], canvas.controls, canvas);
		}
		return documents;
	}

	/**
	 * Shared with GetDomElement; id 0 gives null, so callers get no element rather than a wrapper
	 * around nothing.
	 */
	static Element element(MozillaBrowserCanvas canvas, int id) {
		return id == 0 ? null : new Element(id, canvas, canvas.controls);
	}

	/**
	 * Sizes the array from the native collection length, then fetches each item by index; a length
	 * of 0 gives an empty array, and an item id of 0 leaves a null entry. For three items with ids
	 * 5, 0 and 9 the result is an Element, then null, then an Element.
	 */
	static Element[] elements(MozillaBrowserCanvas canvas, int collection) {
		Element[] elements = new Element[NativeMozillaLibrary.getElementCollectionLength(collection)];
		for (int i = 0; i < elements.length; i++) {
			elements[i] = element(canvas, NativeMozillaLibrary.getElementCollectionItem(collection, i));
		}
		return elements;
	}
}
