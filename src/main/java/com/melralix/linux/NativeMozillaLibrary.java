/*
 * Connects Java browser canvases to a native browser engine through JNI. initNativeLibraries must
 * run first. It has BrowserFactory locate, extract and load its natives, then loads library files
 * from a directory under the user home, then loads the bridge library itself, and finally passes
 * the paths to native code. Every native method here throws UnsatisfiedLinkError until the library
 * that holds it is loaded. Native code calls back through the public static methods below. Each
 * maps an int id to a MozillaBrowserCanvas through findCanvas, then either queues an event object
 * for the AWT event thread or, where native code waits for an answer, runs listeners synchronously
 * and returns a value.
 */
package com.melralix.linux;

import com.melralix.MutableRequestHeaders;
import com.melralix.dom.linux.Document;
import com.melralix.dom.linux.Element;
import com.melralix.event.NetworkEvent;
import com.melralix.event.PromptEvent;

import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.SwingUtilities;

/*
 * This class contains all of the native method prototypes and callbacks
 *
 */
final class NativeMozillaLibrary {

	// decides the focus handling on mouse down and is passed on to setMozPath
	static final boolean mouseModifierFlag = System.getProperties().getProperty(decryptString(""), decryptString("")).startsWith(decryptString(""));

	/**
	 * Like mouseModifierFlag, this is fixed once when the class initializes. It is true only when
	 * the named system property, or the default given when it is unset, starts with the given
	 * prefix. Here startsWith is case-sensitive, unlike the lowercased test in
	 * initNativeLibraries.
	 */
	static final boolean isAlternatePlatform = System.getProperties().getProperty(decryptString(""), decryptString("")).startsWith(decryptString(""));

	// focus handling switches; all off
	static boolean mouseFocusMode;

	static boolean skipFocusListener;

	static boolean trackFocusChanges;

	static boolean ignoreFocusLoss;

	/**
	 * initNativeLibraries calls this last, after all loading, with the separator-terminated
	 * working directory and mouseModifierFlag.
	 */
	public static final native void setMozPath(String path, boolean mod);

	/**
	 * This is called only from the platform branch of initNativeLibraries, right after that branch
	 * loads its single library, with the same working directory string.
	 */
	public static final native void setEnvPath(String path);

	/**
	 * System.load needs a full file path, not a bare library name. A missing or unloadable file is
	 * printed to standard output and swallowed, so one failure does not stop the loads after it. A
	 * native method whose code was in that file then fails with UnsatisfiedLinkError when it is
	 * first called.
	 */
	private static void loadNativeLibrary(String name) {
		try {
			System.load(name);
		} catch (UnsatisfiedLinkError e) {
			System.out.println(new StringBuffer(decryptString("")).append(name).toString());
		}
	}

	/*
	 * Loads all of the required native libraries
	 */
	static void initNativeLibraries() {
		// profPath is the home directory reported by BrowserFactory. The library set below lives
		// under a subdirectory of it, while the bridge library is loaded from profPath itself.
		String profPath;
		// forceProfileReset is true only while the three BrowserFactory steps below run, in the
		// order locate, extract, load. It is cleared right after them.
		BrowserFactory.forceProfileReset = true;
		BrowserFactory.locateMozillaPath();
		BrowserFactory.extractNatives();
		BrowserFactory.loadDllLibrary();
		BrowserFactory.forceProfileReset = false;
		// This is read after the natives are extracted, and both the working path and the bridge
		// library path are built from it.
		profPath = BrowserFactory.getUserHomeDir();

		// The path ends with a separator so each library file name can be appended directly. If
		// profPath were /home/u and the subdirectory name were lib, this would be /home/u/lib/.
		String workingPath = new StringBuffer(String.valueOf(profPath)).append(File.separator).append(decryptString("")).append(File.separator).toString();
		// on a matching platform only a single library is loaded and the env path set
		libraries: {
			// The property value, or its default when unset, is lowercased before the prefix test,
			// so the match ignores case. With debugMode at 0 the labeled break then skips the
			// longer list. Any other debugMode falls through and loads the list as well.
			if (System.getProperties().getProperty(decryptString(""), decryptString("")).toLowerCase().startsWith(decryptString(""))) {
				loadNativeLibrary(new StringBuffer(String.valueOf(workingPath)).append(decryptString("")).toString());

				setEnvPath(workingPath);
				if (MozillaPopupLinux.debugMode == 0)
					break libraries;
			}
			// Each file is loaded on its own through loadNativeLibrary, in this fixed order. Every
			// failure is only printed, so the list always runs to the end.
			loadNativeLibrary(new StringBuffer(String.valueOf(workingPath)).append(decryptString("")).toString());
			loadNativeLibrary(new StringBuffer(String.valueOf(workingPath)).append(decryptString("")).toString());
			loadNativeLibrary(new StringBuffer(String.valueOf(workingPath)).append(decryptString("")).toString());
			loadNativeLibrary(new StringBuffer(String.valueOf(workingPath)).append(decryptString("")).toString());
			loadNativeLibrary(new StringBuffer(String.valueOf(workingPath)).append(decryptString("")).toString());
			loadNativeLibrary(new StringBuffer(String.valueOf(workingPath)).append(decryptString("")).toString());
			loadNativeLibrary(new StringBuffer(String.valueOf(workingPath)).append(decryptString("")).toString());
			loadNativeLibrary(new StringBuffer(String.valueOf(workingPath)).append(decryptString("")).toString());
			loadNativeLibrary(new StringBuffer(String.valueOf(workingPath)).append(decryptString("")).toString());
			loadNativeLibrary(new StringBuffer(String.valueOf(workingPath)).append(decryptString("")).toString());
			loadNativeLibrary(new StringBuffer(String.valueOf(workingPath)).append(decryptString("")).toString());
			loadNativeLibrary(new StringBuffer(String.valueOf(workingPath)).append(decryptString("")).toString());
			loadNativeLibrary(new StringBuffer(String.valueOf(workingPath)).append(decryptString("")).toString());
			loadNativeLibrary(new StringBuffer(String.valueOf(workingPath)).append(decryptString("")).toString());
			loadNativeLibrary(new StringBuffer(String.valueOf(workingPath)).append(decryptString("")).toString());
			loadNativeLibrary(new StringBuffer(String.valueOf(workingPath)).append(decryptString("")).toString());
			loadNativeLibrary(new StringBuffer(String.valueOf(workingPath)).append(decryptString("")).toString());
			loadNativeLibrary(new StringBuffer(String.valueOf(workingPath)).append(decryptString("")).toString());
			loadNativeLibrary(new StringBuffer(String.valueOf(workingPath)).append(decryptString("")).toString());
		}

		// The bridge library comes from profPath itself, not from workingPath. Its file name is
		// BrowserFactory.libraryNameMarker.
		try {
			System.load(new StringBuffer(String.valueOf(profPath)).append(File.separator).append(BrowserFactory.libraryNameMarker).toString());
		} catch (UnsatisfiedLinkError e) {
			// As a fallback, System.loadLibrary takes a bare name, maps it to the platform's file
			// name and searches java.library.path.
			try {
				System.loadLibrary(decryptString(""));
			} catch (UnsatisfiedLinkError e1) {
				// This is reached only when both attempts fail. The error is printed and startup
				// continues, so native calls fail later with UnsatisfiedLinkError.
				System.out.println(decryptString(""));
			}
		}

		// paths are set even if the library could not be loaded from the home directory
		setMozPath(workingPath, mouseModifierFlag);
	}

	public static final native void initPaths();

	public static final native void killGtkWidget(int id);

	public static final native void processGtkEvents();

	public static final native int spawnTheBeast(MozillaBrowserCanvas canvas, boolean visible, boolean chrome, String profilePath);

	public static final native int spawnOffscreen();

	public static final native void showWidget(int widID);

	public static final native void reparentOffscreen(MozillaBrowserCanvas canvas, int widID);

	public static final native void moveToOffscreen(int widID);

	public static final native int getCanvasID(MozillaBrowserCanvas canvas, int eventBoxID);

	public static final native int getMozillaID(int eventBoxID);

	public static final native void putMozillaInCanvas(int eventBoxID, int fixID, int mozillaID);

	public static final native void showThePopup(MozillaBrowserCanvas popupCanvas, int fixedID, int vBoxID, int eventBoxID);

	public static final native void setFocus(int id, int wid);

	public static final native void forwardKeyEvent(int id, int event, int key, long jTime, int mod);

	public static final native void generateWebPageImageOffscreen(String url, String fileName);

	public static final native void resize(int DOMWindowID, int x, int y);

	public static final native void loadURL(int DOMWindow, String url);

	public static final native void stopLoad(int DOMWindow);

	public static final native boolean canGoBack(int DOMWindow);

	public static final native boolean canGoForward(int DOMWindow);

	public static final native void goBack(int DOMWindow);

	public static final native void goForward(int DOMWindow);

	public static final native void reload(int DOMWindow, int flag);

	public static final native String getTitle(int DOMWindow);

	public static final native String getURL(int DOMWindow);

	public static final native void loadHTML(int DOMWindow, String html, String baseURL, String contentType);

	public static final native void loadURLWithPost(int DOMWindow, int flags, String url, byte[] post, String postContentType, String headers);

	public static final native void blockMouseInput(int DOMWindow);

	public static final native String getCookie(String mimeEncodedURL);

	public static final native void setCookie(String cookieValue, String mimeEncodedURL);

	/**
	 * The callbacks below call this on the native thread before posting their event. The id is
	 * therefore read when the callback fires, not later on the event thread.
	 */
	public static final native int getTransactionID(int DOMWindow);

	public static final native String getPageSource(int DOMWindow, int frame);

	public static final native int setProxySettings(String host, int port, int protocol);

	public static final native int useProxy(int typeProxy);

	public static final native int autoconfigureProxy(String proxyConf);

	public static final native int setProxyBypasses(String proxyHosts);

	public static final native String getProxyBypasses();

	public static final native void saveToFile(int DOMWindow, String pageTitle, String savePath, boolean savePageComplete);

	public static final native void setCookieMode(int mode);

	public static final native int getCookieMode();

	public static final native int findInPage(int DOMWindow, String searchText, boolean forward, boolean caseSensitive, boolean highLightAll, boolean reportCount);

	public static final native void switchEditingMode(int DOMWindow, boolean editOn);

	public static final native void print(int DOMWindow, int type);

	public static final native void copy(int DOMWindow);

	public static final native void cut(int DOMWindow);

	public static final native void paste(int DOMWindow);

	public static final native void selectAll(int DOMWindow);

	public static final native void setJavascriptEnabled(boolean enable);

	public static final native int savePageToBitmapImage(String path, boolean useAlpha, int DOMWindow);

	public static final native BufferedImage savePageToBufferedImage(int DOMWindow, boolean frames);

	public static final native void setHttpsDialog(boolean enable);

	/**
	 * This is overloaded on the value's Java type: boolean, int or String. An Integer argument
	 * reaches the int version through unboxing, since no overload takes an Integer.
	 */
	public static final native int setPrefProperty(String prop, boolean value);

	public static final native int setPrefProperty(String prop, int value);

	public static final native int setPrefProperty(String prop, String value);

	public static final native String getStringPref(String prop);

	public static final native int getIntPref(String prop);

	/**
	 * This returns int, not boolean, although it reads the boolean kind of preference.
	 */
	public static final native int getBoolPref(String prop);

	public static final native void makeImageUrl(int DOMWindow, int number, BufferedImage image);

	public static final native int getScrollBarTotalHeight(int documentID);

	public static final native int getScrollBarCurrentHeight(int documentID);

	public static final native int getScrollBarYPos(int documentID);

	public static final native void scrollToY(int documentID, int y);

	public static final native void setShowScrollBars(int documentID, boolean show);

	public static final native int getScrollBarTotalWidth(int documentID);

	public static final native int getScrollBarCurrentWidth(int documentID);

	public static final native int getScrollBarXPos(int documentID);

	public static final native void scrollToX(int documentID, int y);

	public static final native void executeScript(int DOMWindowID, String jsCode);

	public static final native String executeScriptWithResult(int DOMWindowID, String jsCode);

	public static final native void setClipBounds(int DOMWindowID, int height, int width, int type, int window);

	public static final native void setProxyAuth(int DOMWindowID, String username, String password);

	public static final native void sendKeyToFocused(int DOMWindowID, int type, int keycode);

	public static final native String getSelectedText(int DOMWindowID);

	public static final native void deleteAllCookies();

	public static final native void registerProtocol(int DOMWindowID, String protocol);

	public static final native void protocolOnStart(int DOMWindowID, int appID, String contentType);

	public static final native void protocolOnStop(int DOMWindowID, int appID, int code);

	public static final native void protocolOnData(int DOMWindowID, int appID, byte[] data);

	public static final native void textZoom(int documentID, int zoom);

	public static final native void insertHTML(int documentID, String html);

	public static final native void enableLoadImages(int DOMWindowID, boolean state);

	public static final native void showAbout(int DOMWindowID);

	/* ########################### functions needed for DOM ######################## */

	public static final native int getDocument(int DOMWindowID);

	public static final native String getDocTitle(int documentID);

	public static final native String getBGColor(int documentID);

	public static final native String getAlinkColor(int documentID);

	public static final native String getCharSet(int documentID);

	public static final native String getCookie(int documentID);

	public static final native String getDomain(int documentID);

	public static final native String getFgColour(int documentID);

	public static final native String getFileModifiedDate(int documentID);

	public static final native String getLinkColour(int documentID);

	/**
	 * Collection getters such as this one return an int. That int has the same type as the
	 * collectionID taken by getElementCollectionLength and getElementCollectionItem below.
	 */
	public static final native int getAll(int documentID);

	public static final native int getActiveElement(int documentID);

	public static final native void putBgColor(int documentID, String newVal);

	public static final native int getAnchors(int documentID);

	public static final native int getBody(int documentID);

	public static final native void putAlinkColor(int documentID, String newVal);

	public static final native int getApplets(int documentID);

	public static final native void putCookie(int documentID, String newVal);

	public static final native int createElement(int documentID, String newVal);

	public static final native int getEmbeds(int documentID);

	public static final native void docWrite(int documentID, String newVal);
	public static final native void docWriteln(int documentID, String newVal);

	public static final native void docOpen(int documentID);

	public static final native void docClose(int documentID);

	public static final native void putFgColour(int documentID, String newVal);

	public static final native String getReferrer(int documentID);

	public static final native int getLocation(int documentID);

	public static final native int getElementFromPoint(int documentID, int x, long iY, long iZ);

	public static final native int getForms(int documentID);

	public static final native int getFrames(int documentID);

	public static final native int getImages(int documentID);

	public static final native void putLinkColour(int documentID, String newVal);

	public static final native int getLinks(int documentID);

	public static final native String getVLinkColour(int documentID);

	public static final native void putVLinkColour(int documentID, String newVal);

	public static final native String getDocURL(int documentID);

	public static final native void putDocTitle(int documentID, String newVal);

	public static final native String getDocSelectedText(int documentID, int frames);

	public static final native int createRange(int documentID);

	public static final native int getSelectionAsRange(int documentID, int frames);

	public static final native int getElementById(int documentID, String newVal);

	// returns the ids of the child frame windows
	public static final native int[] getChildFrames(int documentID);

	/* ########################### Threaded Listeners #################### */
	public static final native void addScrollBarListener(int DOMWindowID, int DOMDocumentID);

	/* ########################### Methods for Document Interface ####################### */
	public static final native void documentScrollTo(int id, long x, long y);

	public static final native void deleteSelectedText(int id);

	public static final native boolean execCommand(int id, String cmd, boolean bool, String s);

	/*
	 * ############# methods for element collection ##################################
	 */
	public static final native int getElementCollectionLength(int collectionID);

	/**
	 * There is no bounds check on the Java side; index goes straight to native code.
	 */
	public static final native int getElementCollectionItem(int collectionID, int index);

	public static final native int getElementCollectionTags(int collectionID, String tagName);

	/*
	 * ############# methods for elements ##############
	 */

	public static final native String getElementTag(int elementID);

	public static final native String getElementInnerHTML(int elementID);

	public static final native String getElementClassName(int elementID);

	public static final native void putElementClassName(int elementID, String newVal);

	public static final native String getElementID(int elementID);

	public static final native void putElementID(int elementID, String newValue);

	public static final native String getElementAttribute(int elementID, String attribute);

	public static final native void putElementInnerHTML(int elementID, String newValue);

	public static final native void insertElementAdjHTML(int elementID, String newValue, String htmlText);

	// true - top, false - bottom
	public static final native void scrollElementIntoView(int elementID, boolean ToTop);

	public static final native String getElementTitle(int elementID);

	public static final native void putElementTitle(int elementID, String newValue);

	public static final native void ElementClick(int elementID);

	public static final native int ElementContains(int elementID1, int elementID2);

	public static final native int getElementParentElement(int elementID);

	public static final native String getElementOuterHTML(int elementID);

	public static final native void putElementOuterHTML(int elementID, String newValue);

	public static final native void setElementAttribute(int elementID, String attribute, String newValue);

	public static final native int removeElementAttribute(int elementID, String attribute);

	public static final native int getElementOffsetTop(int elementID);

	public static final native int getElementOffsetLeft(int elementID);

	public static final native int getElementOffsetWidth(int elementID);

	public static final native int getElementOffsetHeight(int elementID);

	public static final native int getElementSourceIndex(int elementID);

	public static final native int getElementOffsetParent(int elementID);

	public static final native String getElementLang(int elementID);

	public static final native void putElementLang(int elementID, String newValue);

	public static final native int getElementChildren(int elementID);

	public static final native boolean isElementTextNode(int elementID);

	public static final native String getElementTextNodeText(int elementID);

	public static final native String getElementValue(int elementID);

	public static final native void setElementValue(int elementID, String newValue);

	public static final native int ElementEquals(int elementID1, int elementID2);

	/*
	 * ############## methods for locations ############
	 */

	public static final native void assignLocation(int locationID, String newValue);

	public static final native String getLocationPathName(int locationID);

	public static final native String getLocationHref(int locationID);

	public static final native void putLocationHref(int locationID, String newValue);

	public static final native String getLocationToString(int locationID);

	public static final native String getLocationHash(int locationID);

	public static final native String getLocationHost(int locationID);

	public static final native String getLocationHostname(int locationID);

	public static final native String getLocationPort(int locationID);

	public static final native String getLocationProtocol(int locationID);

	public static final native String getLocationSearch(int locationID);

	public static final native String reloadLocation(int locationID, boolean forceget);

	public static final native String replaceLocation(int locationID, String newValue);

	/////////////// Range Functions ///////////////

	public static final native String rangeToString(int rangeId);

	public static final native int getRangeEndOffset(int rangeId);

	public static final native int getRangeEndContainer(int rangeId);

	public static final native int getRangeStartOffset(int rangeId);

	public static final native int getRangeStartContainer(int rangeId);

	public static final native void surroundRangeContents(int rangeId, int elementId);

	public static final native void deleteRangeContents(int rangeId);

	public static final native void setRangeStart(int rangeID, int refNode, int offset);

	public static final native void setRangeEndAfter(int rangeID, int refNode);

	public static final native void setRangeStartBefore(int rangeID, int refNode);

	public static final native void setRangeStartAfter(int rangeID, int refNode);

	public static final native void setRangeEnd(int rangeID, int refNode, int offset);

	public static final native void setRangeEndBefore(int rangeID, int refNode);

	public static final native void collapseRange(int rangeID, boolean start);

	public static final native int getRangeAncestorContainer(int rangeID);

	/* ################################## CALLBACKS ################################ */

	// looks up the MozillaBrowserCanvas for a native id, or null if there is none
	private static final MozillaBrowserCanvas findCanvas(int documentID) {
		// Every callback starts here. A DecodedException from the lookup is swallowed and mapped
		// to null, the same as an unknown id. Callers therefore need only a null check, and events
		// for browsers that no longer resolve are dropped.
		MozillaBrowserCanvas canvas = null;
		try {
			canvas = BrowserFactory.findBrowserById(documentID);
		} catch (DecodedException root) {
			return null;
		}
		return canvas;
	}

	/**
	 * This is the usual callback shape. The canvas is resolved on the native thread, then the
	 * event object goes to SwingUtilities.invokeLater, so listeners run later on the AWT event
	 * thread and this method returns at once. Events posted this way run in the order they were
	 * posted.
	 */
	public static final void onURLChange(int documentID, String url) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;
		SwingUtilities.invokeLater(new UrlChangeEvent(canvas, url));
	}

	public static final void onTitleChange(int documentID, String title) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;
		SwingUtilities.invokeLater(new TitleChangeEvent(canvas, title));
	}

	public static final void onLinkChange(int documentID, String url) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;
		SwingUtilities.invokeLater(new LinkChangeEvent(canvas, url));
	}

	/**
	 * The two-argument form posts only the URL and the transaction id. The five-argument overload
	 * below also carries bookmark name, headers and post data.
	 */
	public static final void onBeforeNavigate(int documentID, String url) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;
		int transactionID = getTransactionID(documentID);
		SwingUtilities.invokeLater(new BeforeNavigateEvent(canvas, url, transactionID));
	}

	/**
	 * Unlike most callbacks, this one answers native code directly, so the OnBlockLoad work runs
	 * synchronously on the native thread instead of through invokeLater. It returns false when no
	 * canvas is found or when url matches the fixed string, ignoring case. A null url skips that
	 * check and goes on to OnBlockLoad.
	 */
	public static final boolean onLoadIntercept(int documentID, String url) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return false;

		if (url != null) {
			if (url.equalsIgnoreCase(decryptString(""))) {
				return false;
			}
		}

		OnBlockLoad blockLoad = new OnBlockLoad(canvas, url);
		// run synchronously on the calling thread
		blockLoad.run();
		// Only a result of 1 yields true; 0 or any other integer yields false. A null result would
		// throw NullPointerException at intValue, and a non-Integer result would throw
		// ClassCastException.
		return ((Integer) (blockLoad.getResult())).intValue() == 1 ? true : false;
	}

	// called just before the browser navigates to a new page URL
	public static final boolean onBeforeNavigate(int documentID, String url, String bookmarkName, String postFormData, String headers) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return false;

		// This method returns false on every path. The posted event runs later on the event
		// thread, after the native caller already has its answer, so listeners cannot change that
		// answer.
		int transactionID = getTransactionID(documentID);
		SwingUtilities.invokeLater(new BeforeNavigateEvent(canvas, url, bookmarkName, headers, postFormData, transactionID));
		return false;
	}

	// Fired when the DOM changes the status bar text
	public static final void onJavascriptStatusChange(int documentID, String javascriptStatusText) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;
		SwingUtilities.invokeLater(new JavascriptStatusEvent(canvas, javascriptStatusText));
	}

	// Called whenever the page download progress (status) changes.
	public static final void onProgressChange(int documentID, int progress, int maxProgress) {
		// Both values are forwarded unchanged, with no clamping of progress to maxProgress and no
		// conversion to a percentage.
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;

		int transactionID = getTransactionID(documentID);
		SwingUtilities.invokeLater(new ProgressChangeEvent(canvas, progress, maxProgress, transactionID));
	}

	public static final void onDocumentLoad(int documentID) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;
		int transactionID = getTransactionID(documentID);
		SwingUtilities.invokeLater(new DocumentLoadEvent(canvas, transactionID));
	}

	/**
	 * This has the same shape as onDocumentLoad but posts a DocumentStopEvent. Both tag the event
	 * with the transaction id read when the callback fires.
	 */
	public static final void onDocumentStop(int documentID) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;
		int transactionID = getTransactionID(documentID);
		SwingUtilities.invokeLater(new DocumentStopEvent(canvas, transactionID));
	}

	// called when a network state change occurs.
	public static final void onNetworkStatus(int documentID, int networkStatus) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;
		int transactionID = getTransactionID(documentID);
		SwingUtilities.invokeLater(new NetworkStatusEvent(canvas, networkStatus, transactionID));
	}

	// called when the client receives the server response headers
	public static final void onHttpResponse(int documentID, String responseHeaders, int responseCode, String statusText, String requestHeaders) {
		// The response code, status text and both header strings are forwarded unparsed.
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;
		int transactionID = getTransactionID(documentID);
		SwingUtilities.invokeLater(new NetworkResponse(canvas, responseCode, statusText, responseHeaders, transactionID, requestHeaders));
	}

	// Overload that also passes on the server certificate.
	public static final void onHttpResponse(int documentID, String responseHeaders, int responseCode, String statusText, String requestHeaders, byte[] certificateBytes) {
		// This works like the overload above but also passes the raw certificate bytes along,
		// unexamined here.
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;
		int transactionID = getTransactionID(documentID);
		SwingUtilities.invokeLater(new NetworkResponse(canvas, responseCode, statusText, responseHeaders, transactionID, requestHeaders, certificateBytes));
	}

	public static final void onNetworkError(int documentID, int networkStatus) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;
		int transactionID = getTransactionID(documentID);
		SwingUtilities.invokeLater(new NetworkErrorEvent(canvas, networkStatus, transactionID));
	}

	/**
	 * The return value is the native handle of the browser that takes the new window, or 0 to
	 * refuse it. With flags equal to 1, no canvas lookup or popup policy is applied: a hidden
	 * popup is created and its handle returned directly.
	 */
	public static final int onNewWindow(int documentID, int flags) {
		MozillaBrowserCanvas canvas;

		if (flags == 1) {

			// spawn a dummy popup...
			MozillaPopupLinux popup = BrowserFactory.spawnHiddenMozillaPopup();
			popup.createNativeBrowser();

			// return it's DOMWindow
			return popup.getNativeHandle();
		}
		// The popup policy is checked only when the opener resolves. A canvas that disallows
		// popups yields 0.
		canvas = findCanvas(documentID);

		// if popups are not allowed, return 0
		if (canvas != null && !canvas.getAllowPopups())
			return 0;

		canvas = findCanvas(documentID);
		if (canvas == null)
			return 0;

		// With no window listeners, the code opens its own popup tied to the opener and announces
		// it with a PopupOpenedEvent. Otherwise it creates a plain browser and posts a
		// WindowSizeEvent carrying the opener, a fixed size of 640 by 480, and the new browser.
		if (canvas.windowManager.noListeners()) {
			MozillaPopupLinux popup = BrowserFactory.spawnMozillaPopup(canvas);
			popup.prepareBrowser();

			// Pump a popup event
			SwingUtilities.invokeLater(new PopupOpenedEvent(popup));
			return popup.getNativeHandle();
		}
		// The result of spawnMozilla is cast to MozillaBrowserCanvas. In both branches
		// prepareBrowser runs before the handle is read.
		MozillaBrowserCanvas popup = (MozillaBrowserCanvas) BrowserFactory.spawnMozilla();
		popup.prepareBrowser();

		SwingUtilities.invokeLater(new WindowSizeEvent(canvas, 640, 480, popup));
		return popup.getNativeHandle();
	}

	/**
	 * Only popups that report isDialog are torn down here. Every canvas that is found, dialog or
	 * not, then gets the DestroyWindow event.
	 */
	public static final void onBrowserDestruction(int documentID) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;

		// Dispose of any dummy dialogs.
		if (canvas.isPopup()) {
			MozillaPopupLinux popup = (MozillaPopupLinux) canvas;
			if (popup.isDialog()) {
				// Any Throwable from destroy is caught and printed, so close still runs after a
				// failed destroy.
				try {
					canvas.destroy();
				} catch (Throwable root) {
					System.out.println(decryptString(""));
				}

				// This is set before close is called, so close already sees it as true.
				popup.finalizeOnClose = true;

				popup.close();

			}
		}
		// pump this event to the AWT Event Handler
		SwingUtilities.invokeLater(new DestroyWindow(canvas));
	}

	/**
	 * Popups get a WindowSizeEvent and, with debugMode at 0, nothing more; other canvases get a
	 * ViewResizeEvent. With any other debugMode, a popup receives both events.
	 */
	public static final void onWindowResize(int documentID, int width, int height) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;
		if (canvas.isPopup()) {
			SwingUtilities.invokeLater(new WindowSizeEvent((MozillaPopupLinux) canvas, width, height));
			if (MozillaPopupLinux.debugMode == 0)
				return;
		}
		SwingUtilities.invokeLater(new ViewResizeEvent(canvas, width, height));
	}

	// visibility changes are not handled
	public static final void onVisibilityChange(int documentID, int visible) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;

	}

	/* ############## Keyboard Handling ############ */
	public static final void onKeyDown(int documentID, int modifiers, int keyCode, char keyChar) {
		// The three key callbacks differ only in the KeysEvents type constant. Modifiers, keyCode
		// and keyChar are forwarded unchanged.
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;
		SwingUtilities.invokeLater(new KeysEvents(canvas, KeysEvents.DOMKEYDOWN, modifiers, keyCode, keyChar));
	}

	public static final void onKeyUp(int documentID, int modifiers, int keyCode, char keyChar) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;

		SwingUtilities.invokeLater(new KeysEvents(canvas, KeysEvents.DOMKEYUP, modifiers, keyCode, keyChar));
	}

	public static final void onKeyPress(int documentID, int modifiers, int keyCode, char keyChar) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;
		SwingUtilities.invokeLater(new KeysEvents(canvas, KeysEvents.DOMKEYPRESS, modifiers, keyCode, keyChar));
	}

	// fired when the click is not on a DOM element
	public static final void onClick(int documentID, int modifiers, int x, int y) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;
		SwingUtilities.invokeLater(new MouseEvents(canvas, MouseEvents.DOMCLICK, modifiers, x, y));
	}

	// fired when the click is on a DOM element
	public static final void onClick(int documentID, int modifiers, int x, int y, int elementID) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;

		// The Element wrapper is built here on the native thread, from the raw id and the canvas's
		// controls, before the event is queued. The overload without an element id sends no
		// Element.
		Element elem = new Element(elementID, canvas, canvas.controls);
		SwingUtilities.invokeLater(new MouseEvents(canvas, MouseEvents.DOMCLICK, modifiers, x, y, elem));
	}

	public static final void onDblClick(int documentID, int modifiers, int x, int y) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;
		SwingUtilities.invokeLater(new MouseEvents(canvas, MouseEvents.DOMDBLCLICK, modifiers, x, y));
	}

	// fired when a double click occurs on a DOM element
	public static final void onDblClick(int documentID, int modifiers, int x, int y, int elementID) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;
		Element elem = new Element(elementID, canvas, canvas.controls);
		SwingUtilities.invokeLater(new MouseEvents(canvas, MouseEvents.DOMDBLCLICK, modifiers, x, y, elem));
	}

	/**
	 * If resourceName equals the fixed string, focus is requested through requestFocus and, with
	 * debugMode at 0, focusGained is skipped. Otherwise focusGained is called directly with a
	 * synthetic FOCUS_GAINED event, synchronously on the native thread. Either way, the mouse
	 * event is queued afterwards.
	 */
	public static final void onMouseDown(int documentID, int modifiers, int x, int y) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;
		focus: {
			if (BrowserFactory.resourceName.equals(decryptString(""))) {
				canvas.requestFocus();
				if (MozillaPopupLinux.debugMode == 0)
					break focus;
			}
			canvas.focusGained(new FocusEvent(canvas, FocusEvent.FOCUS_GAINED));
		}
		SwingUtilities.invokeLater(new MouseEvents(canvas, MouseEvents.DOMMOUSEDOWN, modifiers, x, y));
	}

	// fired when a mouse down occurs on a DOM element
	public static final void onMouseDown(int documentID, int modifiers, int x, int y, int elementID) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;

		// This is set when focus is to be requested later through FocusRequestEvent instead of
		// now.
		boolean hasModifiers = false;

		// There are four cases with debugMode at 0. If resourceName matches and mouseModifierFlag
		// is true, focus is deferred; if it matches and the flag is false, requestFocus runs now.
		// If there is no match and the flag is true, focus is deferred only when button 1 is down
		// and otherwise left alone. If there is no match and the flag is false, focusGained runs
		// now.
		focus: {
			if (BrowserFactory.resourceName.equals(decryptString(""))) {
				if (mouseModifierFlag) {
					hasModifiers = true;
					if (MozillaPopupLinux.debugMode == 0)
						break focus;
				}

				canvas.requestFocus();
				if (MozillaPopupLinux.debugMode == 0)
					break focus;
			}
			if (mouseModifierFlag) {
				// For example, modifiers equal to InputEvent.BUTTON1_MASK, which is 16, give 16 &
				// 16 = 16, so focus is deferred. A press without that bit leaves focus as it is.
				if ((modifiers & InputEvent.BUTTON1_MASK) == 0)
					break focus;
				hasModifiers = true;
				if (MozillaPopupLinux.debugMode == 0)
					break focus;
			}

			canvas.focusGained(new FocusEvent(canvas, FocusEvent.FOCUS_GAINED));
		}
		Element elem = new Element(elementID, canvas, canvas.controls);
		SwingUtilities.invokeLater(new MouseEvents(canvas, MouseEvents.DOMMOUSEDOWN, modifiers, x, y, elem));

		// This is queued after the MouseEvents object above, so on the event thread the mouse-down
		// listeners run before focus is requested.
		if (hasModifiers) {
			// focus is requested later on the event thread
			SwingUtilities.invokeLater(new FocusRequestEvent(canvas));
		}
	}

	public static final void onMouseUp(int documentID, int modifiers, int x, int y) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;
		SwingUtilities.invokeLater(new MouseEvents(canvas, MouseEvents.DOMMOUSEUP, modifiers, x, y));
	}

	// when MouseUp fired on the element.
	public static final void onMouseUp(int documentID, int modifiers, int x, int y, int elementID) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;

		Element elem = new Element(elementID, canvas, canvas.controls);
		SwingUtilities.invokeLater(new MouseEvents(canvas, MouseEvents.DOMMOUSEUP, modifiers, x, y, elem));
	}

	public static final void onCheckBoxChange(int documentID, int state, int elementID) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;

		Element elem = new Element(elementID, canvas, canvas.controls);
		// Only state 0 means unchecked; any other value, such as 1 or 2, posts CHECKBOXCHECKED.
		// With a nonzero debugMode, a state of 0 posts both events.
		if (state == 0) {
			SwingUtilities.invokeLater(new FormControlEvent(canvas, FormControlEvent.CHECKBOXUNCHECKED, elem));
			if (MozillaPopupLinux.debugMode == 0)
				return;

		}
		SwingUtilities.invokeLater(new FormControlEvent(canvas, FormControlEvent.CHECKBOXCHECKED, elem));
	}

	/**
	 * Like the other form callbacks, this wraps the element id at once and posts a
	 * FormControlEvent; only the type constant differs between them.
	 */
	public static final void onRadioSelected(int documentID, int elementID) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;

		Element elem = new Element(elementID, canvas, canvas.controls);
		SwingUtilities.invokeLater(new FormControlEvent(canvas, FormControlEvent.RADIOSELECTED, elem));
	}

	public static final void onButtonClicked(int documentID, int elementID) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;

		Element elem = new Element(elementID, canvas, canvas.controls);
		SwingUtilities.invokeLater(new FormControlEvent(canvas, FormControlEvent.BUTTONCLICKED, elem));
	}

	public static final void onInputTextChanged(int documentID, int elementID) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;

		Element elem = new Element(elementID, canvas, canvas.controls);
		SwingUtilities.invokeLater(new FormControlEvent(canvas, FormControlEvent.INPUTTEXTCHANGED, elem));
	}

	// called when a DOMWindow scrolls
	public static final void onScrollChange(int documentID, int frameID, long x, long y) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;

		// frameID is resolved to a Document through the canvas. An unknown frame drops the event,
		// so a ScrollEvent from here never carries a null document.
		Document doc = canvas.getFrameDocument(frameID);
		if (doc == null)
			return;

		SwingUtilities.invokeLater(new ScrollEvent(canvas, doc, x, y));
	}

	// called when page conversion to image required
	public static final BufferedImage createBufferedImage(int width, int height, int type) {
		// This runs synchronously for the caller. Width and height must both be positive, and type
		// must be one of the BufferedImage TYPE_ constants other than TYPE_CUSTOM. Otherwise the
		// constructor throws IllegalArgumentException.
		return new BufferedImage(width, height, type);
	}

	/**
	 * This returns null for an unknown id; a null result means no browser matched.
	 */
	public static final PromptEvent createPromptEvent(int documentID, int type, String title, String text) {
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return null;
		return new PromptEvent(canvas, type, title, text);
	}

	/* ################# javascript prompt ################### */
	public static final boolean onPromptDialog(int documentID, PromptEvent pe) {
		// The prompt listeners run synchronously on the calling thread, and their boolean is
		// returned. The result is false when no canvas matches.
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return false;
		return canvas.promptOnPromptDialogPropogator(pe);
	}

	// called to resolve a protocol (no headers)
	public static final void onProtocolOpen(int documentID, String url, int serviceID, int urlID) {
		// Thread.start returns at once, so a slow protocol handler does not hold the native
		// thread. Requests for the same canvas may run in parallel.
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;

		// Always spawn a new thread, for every protocol execution.
		ProtocolOpenThread thread = new ProtocolOpenThread(canvas, url, serviceID, urlID, 0);
		thread.start();
	}

	// called to resolve a protocol (with headers)
	public static final void onProtocolOpen(int documentID, String url, int serviceID, int urlID, String headers) {
		// This is the same as the overload above, with the raw header string handed to the thread.
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return;

		// Always spawn a new thread, for every protocol execution.
		ProtocolOpenThread thread = new ProtocolOpenThread(canvas, url, serviceID, urlID, 0, headers);
		thread.start();
	}

	// returns the changed request headers, or null if nothing changed
	public static final String onHttpHeaders(int documentID, String url, String rawHeaders) {
		// Listeners run synchronously through fireNetworkEvent before the comparison below, so any
		// edit they make to the MutableRequestHeaders is visible there.
		MozillaBrowserCanvas canvas = findCanvas(documentID);
		if (canvas == null)
			return null;

		// the event is handled synchronously so listeners can modify the headers
		NetworkEvent ne = new NetworkEvent(canvas, new MutableRequestHeaders(rawHeaders));
		ne.setURL(url);
		canvas.fireNetworkEvent(ne);

		// A change is detected by comparing the rendered headers with the raw text. Equal text, as
		// when a listener left the headers alone, returns null, and a null rawHeaders also returns
		// null whatever listeners did. Otherwise only getChanged is returned, not the full header
		// block.
		if (rawHeaders == null || ne.getMutableRequestHeaders().toString().equals(rawHeaders)) {
			return null;
		} else {
			return ne.getMutableRequestHeaders().getChanged();
		}

	}

	public static final native void setRegistration(String webBrowserPath, String profPath);

	/**
	 * No canvas is needed here. The path goes straight to a new OpenPDFThread, one thread per
	 * call, and this method returns once the thread has started.
	 */
	public static final void onOpenPDF(String path) {
		OpenPDFThread pdf = new OpenPDFThread(path);
		pdf.start();
	}

	/* ********** certificate process API Calls ************ */
	public static final native void importCertificate(byte[] b, int type, boolean trust, String pass);

	public static final native String[] getCertificateNameList();

	public static final native byte[] getCertificateByName(String certAlias);

	public static final native Object[] getCertificates();

	public static final native void setCertificateTrust(String certAlias, boolean trust);

	public static final native void deleteCertificate(String certAlias);

	/*
	 * decodes the obfuscated string constants
	 */
	static private String decryptString(String s) {
		// Each char is XORed with a key chosen by its position modulo 5, cycling through 52, 72,
		// 8, 71 and 106. The output has the same length as the input. For example, a char with
		// code 100 at position 1 becomes 100 XOR 72 = 44, and position 6 uses the key 72 again.
		char[] c = s.toCharArray();
		int crypt;
		for (int i = 0, max = c.length; i < max; i++) {
			switch (i % 5) {
			case 0:
				crypt = 52;
				break;

			case 1:
				crypt = 72;
				break;

			case 2:
				crypt = 8;
				break;

			case 3:
				crypt = 71;
				break;

			default:
				crypt = 106;
				break;
			}
			// XOR is its own inverse, so passing the result back through this method restores the
			// input.
			c[i] = (char) ((int) c[i] ^ crypt);
		}
		return new String(c);
	}
}
