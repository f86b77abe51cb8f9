/*
 * Wraps one native document handle as an IDocument for the OSX browser canvases, turning DOM
 * property reads and writes into GetDomDoc requests. Most getters build a GetDomDoc from the
 * handle, the canvas, a numeric operation code and any arguments, hand it to the shared
 * ControlQueue with schedule, and then cast what getResult returns to the type they promise.
 * Setters and actions queue the same kind of request but read nothing back. Stylesheet lookup and
 * equality on non-Mozilla canvases skip the queue and run scripts on the canvas directly. Scroll
 * listeners live in a ScrollManager, and many members are stubs that return fixed values.
 */
package com.melralix.dom.osx;

import com.melralix.IMozillaBrowserCanvas;
import com.melralix.ISafariBrowserCanvas;
import com.melralix.dom.IDocument;
import com.melralix.dom.IElement;
import com.melralix.dom.IElementCollection;
import com.melralix.dom.IRange;
import com.melralix.dom.IStyleSheet;
import com.melralix.dom.xPlatform.StyleSheet;
import com.melralix.event.ScrollEvent;
import com.melralix.event.ScrollPositionListener;
import com.melralix.event.internal.ScrollManager;
import com.melralix.linux.MozillaBrowserCanvas;
import com.melralix.osx.ControlQueue;
import com.melralix.osx.GetDomDoc;
import com.melralix.osx.MozillaBrowserCanvasOSX;
import com.melralix.osx.NativeBrowserCanvas;

/**
 * Only the constructor assigns Pointer, so a Document stays bound to one native handle for its
 * whole life.
 */
public final class Document implements IDocument {
	/**
	 * Native handle for this document; it goes into every GetDomDoc request, is returned by
	 * getPointer, and is the identity that equals compares on Mozilla canvases.
	 */
	private int Pointer;
	/**
	 * Queue that runs the GetDomDoc requests; getters read a request's result only after handing
	 * it to schedule.
	 */
	protected ControlQueue controls;
	/**
	 * Canvas the requests and scripts target; its concrete type picks the branches in the
	 * constructor, equals and getDocumentSource, and getStyleSheets returns null when it is null.
	 */
	protected NativeBrowserCanvas browser;
	/**
	 * Each Document keeps its own listener manager, so scroll listeners on one document are not
	 * shared with another.
	 */
	protected ScrollManager scrollManager = new ScrollManager();
	/**
	 * Set once the native scroll hook has been requested, so code 10039 is queued at most once per
	 * Document; removing listeners never clears it.
	 */
	protected boolean scrollListenerAdded = false;
	
	/**
	 * A MozillaBrowserCanvasOSX gets this document registered through addDocument at construction;
	 * other canvas types keep no reference to it from here.
	 */
	public Document(int pPointer,ControlQueue pControls,NativeBrowserCanvas pBrowser) {
		Pointer = pPointer;
		controls = pControls;
		browser = pBrowser;
		if (browser instanceof MozillaBrowserCanvasOSX) {
			((MozillaBrowserCanvasOSX)browser).addDocument(this);
		}
	}
	
	public void setActiveInnerHTML(String activeInnerHTML) {
		// altering content of this is currently not supported
		return;
	}
	public void setActiveOuterHTML(String activeOuterHTML) {
		// altering content of this is currently not supported
		return;
	}	
	
	//attributes
	public java.lang.String getActiveInnerHTML() {
		// No native request is made; the caller gets a fresh String copy of a decoded constant,
		// not the page markup.
		return new String(decodeString(""));
	}

	public java.lang.String getActiveOuterHTML() {
		return new String(decodeString(""));
	}

	public IElement getActiveElement() {
		//10005
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		// startup is true when the calling thread's name starts with a decoded prefix; it goes to
		// GetDomDoc with the handle and code 10005, and each scheduling getter computes it the
		// same way, while setters always pass false.
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10005);
		// The request is queued first and its result read afterwards; a null result passes through
		// the cast and comes back as null.
		controls.schedule(getter);
		// getResult returns Object, so a value of any type other than Element fails here with
		// ClassCastException.
		Element result = ((Element)getter.getResult());
		return result;
	}

	public java.lang.String getAlinkColour() {
		//10003
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10003);
		controls.schedule(getter);
		String result = ((String)getter.getResult());
		return result;
	}
	/**
	 * Write-only request: the new value rides along as an extra argument with code 10004, startup
	 * is false, and no result is read, so the caller gets no sign of whether the change took.
	 */
	public void putAlinkColour(java.lang.String alinkColour) {
		//10004
		GetDomDoc getter = new GetDomDoc(false, browser, Pointer, 10004,alinkColour);
		controls.schedule(getter);
	}
	public IElementCollection getAll() {
		//10006
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10006);
		controls.schedule(getter);
		// Collection results are cast to this package's ElementCollection, not merely to
		// IElementCollection.
		ElementCollection result = ((ElementCollection)getter.getResult());
		return result;
	}

	public IElementCollection getAnchors() {
		//10007
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10007);
		controls.schedule(getter);
		ElementCollection result = ((ElementCollection)getter.getResult());
		return result;
	}

	public IElementCollection getApplets() {
		//10028
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10028);
		controls.schedule(getter);
		ElementCollection result = ((ElementCollection)getter.getResult());
		return result;
	}

	public java.lang.String getBgColour() {
		//10001
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10001);
		controls.schedule(getter);
		String result = ((String)getter.getResult());
		
		return result;
	}

	public void putBgColour(java.lang.String bgColour) {
		//10002
		GetDomDoc getter = new GetDomDoc(false, browser, Pointer, 10002,bgColour);
		controls.schedule(getter);
	}

	public IElement getBody() {
		//10008
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10008);
		controls.schedule(getter);
		Element result = ((Element)getter.getResult());
		return result;		
	}

	public java.lang.String getCharSet() {
		//10009
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10009);
		controls.schedule(getter);
		String result = ((String)getter.getResult());
		return result;
	}

	public void putCharSet(java.lang.String charSet) {
		// Not capable of setting charset on OSX at present
		return;
	}
	
	/**
	 * Queues code 10026 with no arguments and reads no result.
	 */
	public void close() {
		//10026
		GetDomDoc getter = new GetDomDoc(false, browser, Pointer, 10026);
		controls.schedule(getter);
	}

	public java.lang.String getCookie() {
		//10010
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10010);
		controls.schedule(getter);
		String result = ((String)getter.getResult());
		return result;
	}

	public void putCookie(java.lang.String cookie) {
		//10029
		GetDomDoc getter = new GetDomDoc(false, browser, Pointer, 10029,cookie);
		controls.schedule(getter);
	}

	/**
	 * tagName is forwarded unchanged with code 10030; nothing here checks it, null included.
	 */
	public IElement createElement(java.lang.String tagName) {
		//10030
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10030,tagName);
		controls.schedule(getter);
		Element result = ((Element)getter.getResult());
		return result;			
	}

	public java.lang.String getDefaultCharSet() {
		// Not capable of getting default charset on OSX at present
		return new String(decodeString(""));
	}

	public void putDefaultCharSet(java.lang.String defaultCharSet) {
		// Not capable of setting default charset on OSX at present
		return;
	}

	public java.lang.String getDesignMode() {
		// JavaScript design mode is currently unsupported
		return new String(decodeString(""));
	}

	public void putDesignMode(java.lang.String designMode) {
		// JavaScript design mode is currently unsupported
		return;
	}

	public java.lang.String getDomain() {
		//10011
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10011);
		controls.schedule(getter);
		String result = ((String)getter.getResult());
		return result;
	}

	public void putDomain(java.lang.String domain) {
		// Currently unsupported
		return;
	}

	/**
	 * Besides the lookup, this reads the static Element.flowState into a local before queuing the
	 * request and, when MozillaBrowserCanvas.flowCheck is non-zero afterwards, stores that local
	 * plus one back.
	 */
	public IElement elementFromPoint(long x, long y) {
		//10012
		int flowState = Element.flowState;
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		// The coordinates travel as longs with code 10012.
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10012,x,y);
		controls.schedule(getter);
		Element result = ((Element)getter.getResult());
		// Example: with Element.flowState at 4 on entry and flowCheck non-zero, it ends as 5; the
		// stored value is based on what was read on entry, not on the field's value after the
		// request.
		if (MozillaBrowserCanvas.flowCheck != 0) {
			flowState++;
			Element.flowState = flowState;
		}
		return result;
	}

	public IElementCollection getEmbeds() {
		//10031
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10031);
		controls.schedule(getter);
		ElementCollection result = (ElementCollection)getter.getResult();
		return result;
	}

	public boolean execCommand(java.lang.String command, boolean showUI, java.lang.Object value) {
		// Currently unsupported don't invoke the call to the native canvas
		return false;
	}

	public boolean execCommandShowHelp(java.lang.String command) {
		// Currently unsupported don't invoke the call to the native canvas
		return false;
	}

	public boolean getExpando() {
		// Currently unsupported don't invoke the call to the native canvas
		return false;
	}

	public void putExpando(boolean expando) {
		// Currently unsupported don't invoke the call to the native canvas
		return;
	}

	public java.lang.String getFgColour() {
		//10013
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10013);
		controls.schedule(getter);
		String result = ((String)getter.getResult());
		return result;
	}

	public void putFgColour(java.lang.String fgColour) {
		//10014
		GetDomDoc getter = new GetDomDoc(false, browser, Pointer, 10014,fgColour);
		controls.schedule(getter);
	}

	/**
	 * Like the other unsupported string getters, this returns a fresh copy of a decoded constant
	 * and makes no native request.
	 */
	public java.lang.String getFileCreatedDate() {
		// Currently unsupported 
		return new String(decodeString(""));
	}

	public java.lang.String getFileModifiedDate() {
		// Currently unsupported 
		return new String(decodeString(""));
	}

	public java.lang.String getFileSize() {
		// Currently unsupported 
		return new String(decodeString(""));
	}

	public java.lang.String getFileUpdatedDate() {
		// Currently unsupported 
		return new String(decodeString(""));
	}

	public IElementCollection getForms() {
		//10032
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10032);
		controls.schedule(getter);
		ElementCollection result = (ElementCollection)getter.getResult();
		return result;
	}

	public IElementCollection getFrames() {
		//10034
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10034);
		controls.schedule(getter);
		ElementCollection result = (ElementCollection)getter.getResult();
		return result;
	}

	public IElementCollection getImages() {
		//10033
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10033);
		controls.schedule(getter);
		ElementCollection result = (ElementCollection)getter.getResult();
		return result;
	}

	public java.lang.String getLastModified() {
		// Currently unsupported 
		return new String(decodeString(""));
	}

	public java.lang.String getLinkColour() {
		//10015
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10015);
		controls.schedule(getter);
		String result = ((String)getter.getResult());
		return result;
	}

	public void putLinkColour(java.lang.String linkColour) {
		//10016
		GetDomDoc getter = new GetDomDoc(false, browser, Pointer, 10016, linkColour);
		controls.schedule(getter);
	}

	public IElementCollection getLinks() {
		//10043
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10043);
		controls.schedule(getter);
		ElementCollection result = (ElementCollection)getter.getResult();
		return result;			
	}

	public java.lang.String getMimeType() {
		// Currently unsupported 
		return new String(decodeString(""));
	}

	public java.lang.String getNameProp() {
		// Currently unsupported 
		return new String(decodeString(""));
	}

	/**
	 * Callers get null, not an empty collection, so they must check before iterating.
	 */
	public IElementCollection getPlugins() {
		// Not currently supported
		return null;
	}

	public java.lang.String getProtocol() {
		// Currently unsupported 
		return new String(decodeString(""));
	}

	public boolean queryCommandEnabled(java.lang.String command) {
		// Currently unsupported
		return false;
	}

	public boolean queryCommandIndeterm(java.lang.String command) {
		// Currently unsupported
		return false;
	}

	public boolean queryCommandState(java.lang.String command) {
		// Currently unsupported
		return false;
	}

	public boolean queryCommandSupported(java.lang.String command) {
		// Currently unsupported
		return false;
	}

	public java.lang.String queryCommandText(java.lang.String command) {
		// Currently unsupported 
		return new String(decodeString(""));
	}

	/**
	 * A new plain Object comes back on every call, so two results never compare equal with ==.
	 */
	public java.lang.Object queryCommandValue(java.lang.String command) {
		// Currently unsupported 
		return new Object();
	}

	public java.lang.String getReadyState() {
		// Currently unsupported 
		return new String(decodeString(""));
	}

	public java.lang.String getReferrer() {
		//10017
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10017);
		controls.schedule(getter);
		String result = ((String)getter.getResult());
		return result;	
	}

	/**
	 * Returns null, like getPlugins, rather than an empty collection.
	 */
	public IElementCollection getScripts() {
		// Not currently supported
		return null;
	}

	public java.lang.String getSecurity() {
		// Currently unsupported 
		return new String(decodeString(""));
	}

	/**
	 * Builds one StyleSheet wrapper per stylesheet counted by a script, running scripts on the
	 * canvas itself instead of through the control queue.
	 */
	public IStyleSheet[] getStyleSheets() {
		// With no canvas there is nothing to script; null here matches the value returned when the
		// count cannot be parsed.
		if (browser == null) {
			return null;
		}

		// The script's returned text must be a decimal count; null or non-numeric text makes
		// parseInt throw NumberFormatException.
		String numberOfStyleSheetsAsString = browser.executeScriptWithReturn(decodeString(""));

		int numberOfStyleSheets = 0;
		try {
			numberOfStyleSheets = Integer.parseInt(numberOfStyleSheetsAsString);
		} catch (NumberFormatException nfe) {
			// Example: a returned "3" yields three sheets, while a returned "abc" ends here with
			// null rather than an empty array.
			return null;
		}
		
		// A zero count gives an empty array; a negative count passes parsing but makes this
		// allocation throw NegativeArraySizeException.
		StyleSheet [] styleSheets = new StyleSheet[numberOfStyleSheets];
		
		for (int i = 0; i < numberOfStyleSheets; i++) {
			// Each sheet gets a fresh number from StyleSheet; the script below binds the sheet to
			// that number, and the same number is handed to the wrapper.
			int extraStyleSheet = StyleSheet.getNextAvailableNum();

			// Create variable for stylesheet and assign stylesheet to it 
			
			String command = new StringBuffer(decodeString("")).append(extraStyleSheet).append(decodeString("")).append(i).append(decodeString("")).toString();
			
			// The script, built from decoded pieces, the fresh number and the index i, is run only
			// for its effect and its return value is ignored; with two sheets, two scripts run,
			// for i equal to 0 and then 1, each with its own number.
			browser.executeScriptWithReturn(command);
			
			
			// Create a new StyleSheet object 
			
			styleSheets[i] = new StyleSheet(browser, extraStyleSheet);
			
		}
		
		
		// Entries are cross-platform StyleSheet objects typed as IStyleSheet.
		return styleSheets;
		
	}

	public java.lang.String getTitle() {
		//10018
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10018);
		controls.schedule(getter);
		String result = ((String)getter.getResult());
		return result;
	}

	public void putTitle(java.lang.String title) {
		//10019
		GetDomDoc getter = new GetDomDoc(false, browser, Pointer, 10019,title);
		controls.schedule(getter);
	}

	/**
	 * Returns a new copy of a decoded constant, so it carries nothing about the document or its
	 * handle.
	 */
	public String toString() {
		return new String(decodeString(""));
	}

	public String getURL() {
		//10027
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10027);
		controls.schedule(getter);
		String result = ((String)getter.getResult());
		return result;
	}

	public void putURL(String URL) {
		// Currently unsupported
		return;
	}

	public java.lang.String getVlinkColour() {
		//10021
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10021);
		controls.schedule(getter);
		String result = ((String)getter.getResult());
		return result;
	}

	public void putVlinkColour(java.lang.String vlinkColour) {
		//10022
		GetDomDoc getter = new GetDomDoc(false, browser, Pointer, 10022,vlinkColour);
		controls.schedule(getter);
	}

	//methods
	public void open() {
		//10023
		GetDomDoc getter = new GetDomDoc(false, browser, Pointer, 10023);
		controls.schedule(getter);
	}

	//methods
	public void write(java.lang.String html) {
		//10024
		GetDomDoc getter = new GetDomDoc(false, browser, Pointer, 10024, html);
		// The html string is forwarded unchanged with code 10024; writeln below differs only in
		// using code 10025.
		controls.schedule(getter);
	}

	//methods
	public void writeln(java.lang.String html) {
		//10025
		GetDomDoc getter = new GetDomDoc(false, browser, Pointer, 10025, html);
		controls.schedule(getter);
	}

	public String getSelectedText() {
		//10020
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10020);
		controls.schedule(getter);
		String result = ((String)getter.getResult());
		return result;
	}
	
	public IRange createRange()
	{
		//10035
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10035);
		controls.schedule(getter);
		// The result must be this package's Range type, or the cast throws.
		Range result = (Range)getter.getResult();
		return result;
	}
	
	public IRange getSelectionAsRange() {
		// 10036
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10036);
		controls.schedule(getter);
		Range result = (Range)getter.getResult();
		return result;
	}
	
	public IElement getElementById(String id)
	{
		//10037
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10037, id);
		controls.schedule(getter);
		Element result = ((Element)getter.getResult()); 
        return result;
	}
	
	public IDocument[] getChildFrames() {
		//10038
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10038);
		controls.schedule(getter);
		// The result's runtime type must be Document[] or a subtype; a plain Object[] fails this
		// cast even if every element is a Document.
		Document[] result = (Document[])getter.getResult();
		return result;
	}

	/**
	 * arg must be a Document from this package because it is cast without a check; this method
	 * overloads rather than overrides Object.equals, so code calling equals(Object) gets reference
	 * identity.
	 */
	public boolean equals(IDocument arg) {
		// Non-Mozilla canvases run a script built from both handles and compare its returned text,
		// ignoring case, with a decoded constant.
		if (browser instanceof IMozillaBrowserCanvas) {
			// Two wrappers match when their native handles are equal, for example separate
			// Document objects both holding handle 7.
			return (Pointer == ((Document)arg).Pointer);
		} else {
			// other engines compare the documents through a script
			return decodeString("").equalsIgnoreCase(browser.executeScriptWithReturn(new StringBuffer(decodeString("")).append(Pointer).append(decodeString("")).append(((Document)arg).Pointer).toString()));
		}
	}
	/**
	 * The native hook, code 10039, is requested only when the first listener is added; later
	 * listeners just join the ScrollManager, which decides how duplicates are handled.
	 */
	public void addScrollPositionListener(ScrollPositionListener l) {
		if (!scrollListenerAdded) {
			//10039 - hook an event if necessary
			GetDomDoc getter = new GetDomDoc(false, browser, Pointer, 10039);
			controls.schedule(getter);
			scrollListenerAdded = true;
		}
		// Add listener to ScrollManager
		scrollManager.addListener(l);
	}

	/**
	 * Only the manager changes; scrollListenerAdded stays true, so a later add does not queue code
	 * 10039 again.
	 */
	public void removeScrollPositionListener(ScrollPositionListener l) {
		scrollManager.removeListener(l);
	}	
	
	
	public int getPointer() {
		return Pointer;
	}
	
	/**
	 * Scroll events enter here and are handed, with a new OnScrollPositionChange from the manager,
	 * to the manager's propogate method.
	 */
	public void scrollOnScrollPositionChangePropogator(ScrollEvent event) {
		scrollManager.propogate(scrollManager.new OnScrollPositionChange(), event);
	}
	
	/**
	 * Coordinates go with code 10040, startup is false and no result is read.
	 */
	public void scrollTo(long x, long y) 
	{ 
		// 10040
		controls.schedule(new GetDomDoc(false, browser, Pointer, 10040, x, y));
    }
	
	/**
	 * This String-valued overload does nothing, while the Object-valued execCommand returns false.
	 */
	public void execCommand(String sCommand, boolean showUI, String value) {
		// Unsupported at this time
		return;
	}
	
	/**
	 * Safari canvases get an empty string at once with no request; other canvases use code 10042.
	 */
	public String getDocumentSource() {
		if (browser instanceof ISafariBrowserCanvas) {
			// Not supported in Safari
			return "";
		}
		boolean startup = Thread.currentThread().getName().startsWith(decodeString(""));
		GetDomDoc getter = new GetDomDoc(startup, browser, Pointer, 10042);
		controls.schedule(getter);
		String result = ((String)getter.getResult());
		return result;
	}
	
	/**
	 * Queues code 10041 with startup false and reads no result.
	 */
	public void deleteSelectedText() {
		controls.schedule(new GetDomDoc(false, browser, Pointer, 10041));
	}
	
	/**
	 * Applies a position-dependent XOR to each character and returns a new string of the same
	 * length; because XOR undoes itself, passing the output through again restores the input.
	 */
	private static String decodeString(String input) {
		char[] strArray = input.toCharArray();
		int length = strArray.length;
	
		for (int i = 0; i < length; ++i) {
			char c = strArray[i];
			// The keys cycle every five characters: indexes 0 and 5 take the first case, 1 and 6
			// the second, and index 4 the default, so a seven-character input uses the first two
			// cases twice each.
			switch (i % 5) {
				case 0: c ^= 0x30; break;
				case 1: c ^= 0x54; break;
				case 2: c ^= 0x75; break;
				case 3: c ^= 0x26; break;
				default: c ^= 0x29;
			}
			// Changes go into the array that toCharArray returned, a separate copy, so the input
			// String is left untouched.
			strArray[i] = c;
		}
		return new String(strArray);
	}
}
