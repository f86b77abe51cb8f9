/*
 * Wraps a native browser control in an AWT Canvas and forwards nearly every public operation to a
 * matching native method. Each wrapper sends UnsatisfiedLinkError to logLinkError and other
 * exceptions to logException, then returns a default of null, false or 0. Native code calls back
 * into the protected on* hooks, which build event objects and queue propagator tasks on the Swing
 * event thread with invokeLater; those tasks end in the *Propogator methods, which hand each event
 * to its listener manager. A few hooks run their listeners synchronously because the native caller
 * needs the answer: onBeforeNavigate, onBlockLoad, onJavaScriptDialog, onPromptDialog and
 * onHttpHeaders. addNotify and removeNotify create the native widget, or move it offscreen, as the
 * peer comes and goes, while the visibility, clip and placeholder code keeps the native window in
 * step with tabbed panes, internal frames and lightweight dialogs.
 */
package com.melralix.windows;

import com.melralix.History;
import com.melralix.IBrowserCanvas;
import com.melralix.MutableRequestHeaders;
import com.melralix.ProxySetting;
import com.melralix.ScrollBarInfo;
import com.melralix.dom.IDocument;
import com.melralix.dom.IElement;
import com.melralix.dom.windows.Document;
import com.melralix.dom.windows.Element;
import com.melralix.event.BrowserEvent;
import com.melralix.event.BrowserListener;
import com.melralix.event.DOMEvent;
import com.melralix.event.DOMListener;
import com.melralix.event.HistoryListener;
import com.melralix.event.JavascriptEvent;
import com.melralix.event.JavascriptListener;
import com.melralix.event.KeyEvent;
import com.melralix.event.KeyListener;
import com.melralix.event.MouseEvent;
import com.melralix.event.MouseListener;
import com.melralix.event.NetworkEvent;
import com.melralix.event.NetworkListener;
import com.melralix.event.PrintEvent;
import com.melralix.event.PrintListener;
import com.melralix.event.PromptEvent;
import com.melralix.event.PromptListener;
import com.melralix.event.ProtocolEvent;
import com.melralix.event.ProtocolListener;
import com.melralix.event.WindowEvent;
import com.melralix.event.internal.JavascriptManager;
import com.melralix.event.internal.JavascriptManager$JavascriptDialog;
import com.melralix.event.internal.JavascriptManager$StatusChange;
import com.melralix.event.internal.PromptManager;
import com.melralix.event.internal.PromptManager$PromptDialog;
import com.melralix.event.internal.ProtocolManager;
import com.melralix.windows.applet.AppletWrapper;
import com.melralix.windows.applet.JVMTagInfo;
import com.melralix.windows.applet.NativeAppletLibrary;
import com.melralix.windows.applet.PluginTagInfo;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class NativeBrowserCanvas extends Canvas implements 
FocusListener,
AWTEventListener,
InternalFrameListener,
ComponentListener,
HierarchyBoundsListener,
ChangeListener,
WindowListener {
	/**
	 * Kept in scrambled form; getProductName and getCompanyName pass these through decodeString
	 * before returning them.
	 */
	protected static final String PRODUCT_NAME = "";
	protected static final String COMPANY_NAME = "";

	/**
	 * Java-side copy of the cache setting; disableCache updates this field and the native
	 * preference together.
	 */
	protected boolean enableCache = true;
	protected boolean javaScriptEnabled = true;
	/**
	 * Java-side copy of the clipping setting; reclipWindow recomputes clip bounds only while this
	 * is true, and initBrowser passes its negation to disableClipping.
	 */
	private boolean clippingEnabled = true;

	private boolean popupAllowedFlag = false;
	/**
	 * Set by removeNotify after moveToOffscreen succeeds, and cleared by addNotify once it has
	 * reparented the native control back onto the new peer.
	 */
	private boolean offscreen = false;

	protected static String dllPath = new String();

	// Internal constants
	protected static final int CMDOPT_DODEFAULT = 0;
	protected static final int CMDOPT_PROMP = 1;
	protected static final int CMDOPT_DONTPROMPT = 2;
	protected static final int CMDOPT_SHOWHELP = 3;

	/**
	 * Peer handle read from getHandle in addNotify; 0 means the native control has not been
	 * attached yet, and removeNotify only moves the control offscreen once this is non-zero.
	 */
	private int m_Handle = 0;

	// ID assigned
	private int ControlID;

	// Popup stuff
	private String m_strBrowserType;
	/**
	 * Java-side popup switch; onNewWindow checks it before spawning or announcing a new window,
	 * and getAllowPopups reads only this field, not the native preference.
	 */
	protected boolean m_bAllowPopups = true;

	/**
	 * Replaced in initBrowser, which also registers a HistoryListener over the new History as a
	 * browser listener so navigation events feed it.
	 */
	protected History browseHistory = new History();

	// Size
	protected Dimension prefSize = new Dimension(200,200);
	/**
	 * Scroll step in pixels for the Scrollable-style increment methods; it must stay non-zero
	 * because getScrollableUnitIncrement divides by it.
	 */
	private int scrollUnit = 1;

	// Stuff for error handling
    private static boolean debugEnabled = false;
	/**
	 * Bit values for errorHandlingFlags, combined with |; logException prints a message only when
	 * the CERROR_REPORTEXCEPTION bit is set.
	 */
	public static final long CERROR_DIAGNOSTICS       = 0x00000001;
	public static final long CERROR_THROWEXCEPTIONS  = 0x00000002;
	public static final long CERROR_REPORTEXCEPTION   = 0x00000004;
	/**
	 * Static, so setErrorHandlingFlags and clearErrorHandlingFlags on any one instance change
	 * error reporting for every instance.
	 */
	private static long errorHandlingFlags = 0;
	
	boolean clippingSuspended = false;
	
	// Load Options
	public static final int navOpenInNewWindow = 0x00000001;
    public static final int navNoHistory = 0x00000002;
    public static final int navNoReadFromCache = 0x00000004;
    public static final int navNoWriteToCache = 0x00000008;
    public static final int navAllowAutosearch = 0x00000010;
    public static final int navBrowserBar = 0x00000020;
    public static final int navHyperlink = 0x00000040;
    public static final int navEnforceRestricted = 0x00000080;

    // Proxy stuff
	protected ProxySetting[] proxyServers = new ProxySetting[6];
	protected boolean proxyEnabled;
	/**
	 * Maps Integer keys to the images registered by makeImageUrl; removeImage deletes entries by
	 * the same key text.
	 */
	protected HashMap imgmap = new HashMap();


	// These are container management classes we use to deal
	// with the event listening and propogating duties
	protected BrowserManager browserManager = new BrowserManager();
	protected NetworkManager networkManager = new NetworkManager();
	protected ProtocolManager protocolManager = new ProtocolManager();
	protected JavascriptManager jsManager = new JavascriptManager();
	protected MouseManager mouseManager = new MouseManager();
	protected KeyManager KeyManager = new KeyManager();
	protected PrintManager printManager = new PrintManager();
	protected WindowManager windowManager = new WindowManager();
	protected DOMManager2 domManager = new DOMManager2();

	protected PromptManager promptManager = new PromptManager();

	private boolean acceptsInput = true; 

	/**
	 * Set only by the popup constructor; addNotify then reparents the existing control instead of
	 * creating a widget, and onPopupSize forwards sizes only while this is set.
	 */
	private boolean embedded = false;
	private boolean popup = false;

	private boolean ignoreResize = false;
	boolean dirtyFlag = true;

	/**
	 * addNotify runs its one-time setup block while this is true and clears it as soon as the peer
	 * handle has been read.
	 */
	private boolean pendingInit = true;

	boolean pendingLoad = false;

	/**
	 * Set by enableJInternalFrame before it removes and re-adds the canvas, so that removeNotify
	 * returns early and leaves the native control in place during the move.
	 */
	boolean reparenting = false;

	/**
	 * Set through markInited only after initWidgetNative returns without throwing.
	 */
	protected boolean isInited = false;

	/**
	 * The visibility the caller asked for through setVisible; updateVisibility and
	 * updateTabbedVisibility AND it with what the container hierarchy allows before showing the
	 * peer.
	 */
	boolean visible = true;
	Container parentContainer;
	BufferedPlaceholder placeholder;
	/**
	 * -99 means the canvas's index in its parent has not been found; enableJInternalFrame and
	 * showingLightWeightDialog set it, and the placeholder code only acts when it differs from
	 * -99.
	 */
	int tabIndex = -99;
	boolean wasActivated = true;
	JInternalFrame internalFrame = null;
	boolean canPaint = true;
	/**
	 * Set by internalFrameDeactivated; internalFrameActivated restores the live control only while
	 * this is set.
	 */
	boolean wasDeactivated = false;

	static int instanceCount = 0;

	static boolean initState = false;

	protected boolean isEdit = false;

	/**
	 * Nesting depth of showingLightWeightDialog calls; the snapshot is taken on the 0 to 1 step
	 * and released on the 1 to 0 step in doneLightWeightDialog.
	 */
	int lightWeightDepth = 0;

	/**
	 * Guards findWindowAncestor so this canvas registers as a listener on its owning Window at
	 * most once.
	 */
	boolean windowListenerAdded = false;
	Window ownerWindow = null;

	static {
		// Runs when the class initialises, so it precedes the first native call made through this
		// class.
		BrowserFactory.loadWRLibrary();
	}

	/**
	 * url.toString() runs before the guarded String overload is reached, so a null URL throws
	 * NullPointerException to the caller instead of being logged.
	 */
	public void loadURL(URL url) {
		loadURL(url.toString());
	}

	/**
	 * getDocument appends each document it fetches, onDownloadBegin clears the list, and
	 * findDocumentByPointer returns the first entry whose pointer matches.
	 */
	protected Vector documents = new Vector();	
	synchronized void markInited() {
		isInited = true;
	}


	public String getProductName() {
		return decodeString(PRODUCT_NAME);
	}


	public String getCompanyName() {
		return decodeString(COMPANY_NAME);
	}


	/**
	 * getVersion
	 * return just the melralix version
	 */
	public String getVersion() {
		// Read from BrowserFactory rather than from the native library; readMelraLixVersion is the
		// native counterpart.
		return BrowserFactory.getMelralixVersion();
	}


	/**
	 * returns IE Version
	 */
	public native static String getIEVersionNative();

	/**
	 * returns Mozilla version
	 */ 
	public native String getMozillaVersionNative();


	/**
	 * returns just the melralix version
	 */
	public native String getMelraLixVersionNative();

	public static native void setAllowKeyboardInput(boolean allow);
	public static native boolean getAllowKeyboardInput();
	/**
	 * returns the IE version
	 */
	public static String getIEVersion() {
		String retVal = null;
		try {
			retVal = getIEVersionNative();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	/**
	 * returns the Mozilla version
	 */
	public String getMozillaVersion() {
		String retVal = null;
		try {
			retVal = getMozillaVersionNative();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}


	/**
	 * Returns just the melralix version
	 */
	private String readMelraLixVersion() {
		String retVal = null;
		try {
			retVal = getMelraLixVersionNative();		
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}

		return retVal;
	}

	/**
	 * Returns the versions of all components
	 */
	public String getMelraLixVersion() {
		// Builds four newline-terminated lines, each a decoded label followed by a value from a
		// different source; a null value is appended as the text "null" by StringBuffer.append.
		return new StringBuffer(decodeString("")).append(getVersion()).append("\n")
		.append(decodeString("")).append(readMelraLixVersion()).append("\n")
		.append(decodeString("")).append(getMozillaVersion()).append("\n")
		.append(decodeString("")).append(getIEVersion()).append("\n").toString();
	}

	public static synchronized native void setKeyCodeStateNative(int keyID, int keyType, boolean state);
	/**
	 * Unlike the other wrappers, a missing native method is ignored here without a log line; other
	 * exceptions still go to logException.
	 */
	public static synchronized void setKeyCodeState(int keyID, int keyType, boolean state) {
		try {
			setKeyCodeStateNative(keyID, keyType, state);
		} catch (UnsatisfiedLinkError err) {
			// Do nothing
		} catch (Exception ex) {
			logException(ex);
		}
	}
	
	/**
	 * Finds the decoded marker in path, ignoring case, moves pos to the marker's last character,
	 * and converts each later '/' or '\\' to File.separatorChar while leaving everything up to the
	 * marker untouched. For example, a marker of length 4 found at index 5 gives pos 8, so
	 * conversion starts at index 9; if the marker is absent, pos stays -1 and the whole path is
	 * converted.
	 */
	private static String toNativePath(String path) {
		String xulPath = decodeString("");
		int pos = path.toLowerCase().indexOf(xulPath.toLowerCase());
		if (pos >= 0) {
			pos = pos + xulPath.length()-1;
		}
		char[] ca = path.toCharArray();
		for (int i = pos + 1; i < ca.length; i++) {
			if (ca[i] == '/' || ca[i] == '\\') {
				ca[i] = File.separatorChar;
			}			
		}
		return new String(ca);
	}
	
	public static synchronized native void initPathsNative(String pathToMozilla, String pathToResources, String pathToWebBrowser, String pathToJavaHome);
	public static synchronized void initPaths(String pathToMozilla, String pathToResources, String pathToWebBrowser, String pathToJavaHome) {
		try {
			// Only the first two paths go through toNativePath; the web browser and Java home
			// paths reach the native code unchanged.
			initPathsNative(toNativePath(pathToMozilla), toNativePath(pathToResources), pathToWebBrowser, pathToJavaHome);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public static synchronized native void initPathsWithProfileNative(String pathToMozilla,
			                                                    String pathToResources,
			                                                    String pathToWebBrowser,
			                                                    String pathToProfile,
			                                                    String pathToJavaHome);
	public static synchronized void initPathsWithProfile(String pathToMozilla,
            String pathToResources,
            String pathToWebBrowser,
            String pathToProfile,
            String pathToJavaHome) {
		try {
			// As in initPaths, only the first two paths are normalised; the profile path is passed
			// as given.
			initPathsWithProfileNative(toNativePath(pathToMozilla), toNativePath(pathToResources), pathToWebBrowser, pathToProfile, pathToJavaHome);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}


	public static synchronized native String getDllPathNative();	
	public static synchronized String getDllPath() {
		String retVal = null;
		try {
			retVal = getDllPathNative();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	public void copy() {
		// copy, cut and paste send a numeric command id through execCommand, and any failure is
		// only logged.
		execCommand(12, CMDOPT_DONTPROMPT);
	}

	public void selectAll() {
		// Focus is moved to the native control before the select-all command is sent.
		grabFocus();
		execCommand(17, CMDOPT_DODEFAULT);
	}

	public void cut() {
		execCommand(11, CMDOPT_DODEFAULT);
	}

	public void paste() {
		execCommand(13, CMDOPT_DODEFAULT);
	}


	private static void debugPrint(String msg) {
		// Prints only while the static debugEnabled flag is true.
		if (debugEnabled) System.out.println(msg);
	}

	public void setErrorHandlingFlags(long flag) {
		// ORs the given bits into the static flags; for example, flags 0x1 combined with
		// CERROR_REPORTEXCEPTION give 0x5.
		errorHandlingFlags |= flag;
	}

	public void clearErrorHandlingFlags(long flag) {
		// Clears only the given bits; for example, flags 0x5 cleared with 0x4 leave 0x1.
		errorHandlingFlags &= ~flag;
	}

	public long getErrorHandlingFlags() {
		return errorHandlingFlags;
	}

	private static void logException(Exception ex) {
		// Without the CERROR_REPORTEXCEPTION bit, the exception is dropped with no output, so most
		// wrapper failures pass silently by default.
		if ((errorHandlingFlags & CERROR_REPORTEXCEPTION) != 0) {
			System.out.println(ex.getLocalizedMessage());
		}
	}

	private synchronized void controlCreated(int id) {
		// Written and read under this object's lock, shared with getControlID.
		ControlID = id;
	}

	public synchronized int getControlID() {
		return ControlID;
	}


	public ClassLoader getClassLoader() {
		return getClass().getClassLoader();
	}

	protected native void setClipBoundsNative(int x, int y, int width, int height, int popup);

	private static void logLinkError(UnsatisfiedLinkError err) {
		// Prints every time, whatever errorHandlingFlags holds.
		System.out.println(new StringBuffer(decodeString("")).append(err.getMessage()).append("").toString());
	}

	protected void setClipBounds(int x, int y, int width, int height, boolean popup) {
		try {
			// The native side takes the popup flag as an int, 1 or 0.
			setClipBoundsNative(x, y, width, height, popup ? 1 : 0);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public native void reparentControl(int pHandle);


	/**
	 * Minimum size is 1,1
	 */
	public Dimension getMinimumSize() {
		// Allows layouts to shrink the canvas to a single pixel.
		return new Dimension(1,1);
	}

	public Dimension getPreferredSize() {
		return prefSize;
	}

	public void setPreferredSize(int width, int height) {
		prefSize = new Dimension(width, height);		
	}

	public String getBrowserType() {
		return m_strBrowserType;
	}

	private void initBrowser(String strType) {
		// Shared setup for both constructors: it registers this object for focus and
		// hierarchy-bounds events, adds a ResizeHandler, applies the current clipping preference,
		// starts a fresh History fed by a HistoryListener and resets the proxy table.
		m_bAllowPopups = true;
		m_strBrowserType = strType;
		javaScriptEnabled = true;
		addFocusListener(this);
		addHierarchyBoundsListener(this);
		addComponentListener(new ResizeHandler(this));
		disableClipping(!clippingEnabled);
		browseHistory = new History();
		addBrowserListener(new HistoryListener(browseHistory));
		initProxy();
	}

	/**
	 * Constructor, takes a string to determine what type of browser control we want
	 * @param strType
	 */
	public NativeBrowserCanvas(String strType) {
		// Main-window path: ControlID stays 0 and the native control is created by initControl
		// before initBrowser wires up the Java side.
		ControlID = 0;
		popup = false;
		initControl(strType);
		initBrowser(strType);
	}

	/**
	 * Constructor takes a string to determine what type of browser control we want.
	 * 
	 * This constructor creates a popup.
	 * 
	 * @param strType
	 * @param nID
	 */
	public NativeBrowserCanvas(String strType, int nID) {
		// Popup path: the native control already exists under nID, so initControl is skipped and
		// embedded makes addNotify reparent it rather than create a widget.
		ControlID = nID;			
		popup = true;
		embedded = true;
		initBrowser(strType);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	public void focusGained(FocusEvent fe) {		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	public void focusLost(FocusEvent fe) {
	}

	public void grabFocus() {
		try {
			// Same native call as setfocus(true), under the public name used by selectAll.
			setfocusNative(true);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public void unGrabFocus() {
		try {
			setfocusNative(false);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	protected native void setfocusNative(boolean bSet);
	protected void setfocus(boolean bSet) {
		try {
			setfocusNative(bSet);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.AWTEventListener#eventDispatched(java.awt.AWTEvent)
	 */
	public void eventDispatched(AWTEvent event) {
	}

	protected void initProxy() {
		// Gives every slot a fresh ProxySetting whose protocol matches its index, then marks the
		// proxy disabled; nothing is sent to the native side here.
		for (int i = 0; i < 6; i++)
		{		
			proxyServers[i] = new ProxySetting();
		}
		proxyServers[0].setProtocol(ProxySetting.PROTOCOL_HTTP);
		proxyServers[1].setProtocol(ProxySetting.PROTOCOL_FTP);
		proxyServers[2].setProtocol(ProxySetting.PROTOCOL_HTTPS);
		proxyServers[3].setProtocol(ProxySetting.PROTOCOL_SOCKS);
		proxyServers[4].setProtocol(ProxySetting.PROTOCOL_GOPHER);
		proxyServers[5].setProtocol(ProxySetting.PROTOCOL_ALL);
		proxyEnabled = false;
	}


	public Canvas getCanvas() {
		return this;
	}

	/**
	 * initializes the attached window canvas
	 * @param nParentHandle
	 * @param nID
	 */
	native void initWidgetNative(int nParentHandle, int nID);
	private void initWidget(int nParentHandle, int nID) {
		try {
			initWidgetNative(nParentHandle, nID);
			// Reached only if the native call returned normally, so isInited means the widget was
			// created.
			markInited();
		} catch (Exception ex) {
			NativeBrowserCanvas.logException(ex);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		}
	}

	/**
	 * Initializes the control
	 * @param strControlType
	 */
	public native void initControlNative(String strControlType);
	public void initControl(String strControlType) {
		try {
			initControlNative(strControlType);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}

	}

	public void showScrollBars(boolean b) {
		// IEBrowserCanvas instances switch scroll bars through a preference; every other canvas
		// uses the native showScrollBarsMoz call.
		if (this instanceof IEBrowserCanvas)  {
			setPrefProperty(decodeString(""), b);
			return;
		}
		showScrollBarsMoz(b);
	}

	public boolean isScrollBarsVisible(){
		return getBoolPrefProperty(decodeString(""));
	}


	public void disableCache(boolean bDisable)
	{
		// The native preference receives the inverted flag, so disableCache(true) stores false.
		setPrefProperty(decodeString(""), !bDisable);
		this.enableCache = !bDisable;
	}


	public native void useDefaultProfileNative(boolean bDefault);
	public void useDefaultProfile(boolean bDefault) {
		try {
			useDefaultProfileNative(bDefault);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public synchronized void setDebugMessages(boolean bDebug) {
		setPrefProperty(decodeString(""), bDebug);
	}

	public synchronized boolean isDebugMessages() {
		return getBoolPrefProperty(decodeString(""));
	}

	public synchronized void setStatusBar(boolean value) {
		setPrefProperty(decodeString(""), value);
	}

	public void disableHTTPSDialog(boolean value) {
		setPrefProperty(decodeString(""), value);
	}
	public boolean getdisableHTTPSDialog() {
		return getBoolPrefProperty(decodeString(""));
	}


	public synchronized boolean getStatusBar() {
		return getBoolPrefProperty(decodeString(""));
	}


	public synchronized void setPopupParentWindow(boolean value) {
		setPrefProperty(decodeString(""), value);
	}

	public synchronized boolean getPopupParentWindow() {
		return getBoolPrefProperty(decodeString(""));
	}

	public synchronized void EventsFireStatus(boolean status) {
		setPrefProperty(decodeString(""), status);
	}
	
	public void allowPopups(boolean bAllow) {
		// The Java field is written before the native preference, so getAllowPopups reflects the
		// request even when the preference call fails.
		m_bAllowPopups = bAllow;
		setPrefProperty(decodeString(""), bAllow);
	}

	public boolean getAllowPopups() {
		return m_bAllowPopups;
	}

	public native void loadURLNative(String strURL);
	public void loadURL(String strURL) {
		try {
			loadURLNative(strURL);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public native String getURLNative();
	public String getURL() {
		String retVal = null;
		try {
			retVal = getURLNative();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	public native void loadURLNativePost(
			int navFlags, String url, byte[] data, String headers, String mime);

	public void loadURL(
			int navFlags, String url, byte[] data, String headers, String mime) {
		try {
			// A null body is replaced by an empty array so the native call receives an array.
			if (data == null) {
				data = "".getBytes();
			}
			loadURLNativePost(navFlags, url, data, headers, mime);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public void httpPOST(String url, String data) {
		try
		{	
			// The body text is encoded with the decoded charset name and sent with empty extra
			// headers and the decoded MIME type; a bad charset name surfaces as an exception and
			// is logged.
			loadURL(0, url, data.getBytes(decodeString("")), "", 
					decodeString(""));
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public void httpPOST(String url, File attachedFile, String POSTvariableName)
	{
		this.httpPOST(url, attachedFile, POSTvariableName, "");
	}
	public void httpPOST(String url, File attachedFile, String POSTvariableName, String additionalPOSTdata)
	{
		// Builds a multipart body in three pieces: a text header (an optional extra part when
		// additionalPOSTdata is non-empty, then the file part naming the variable and the file
		// name), the raw file bytes, and a closing boundary. Any exception prints one fixed
		// message and nothing is sent.
		try{
			String boundary = decodeString("");
			String POSTdata = new String();

			if (additionalPOSTdata.length() != 0){
				POSTdata += decodeString("");
				POSTdata += boundary;
				POSTdata += decodeString("");
				POSTdata += additionalPOSTdata;
			}

			POSTdata += decodeString("");
			POSTdata += boundary;
			POSTdata += decodeString("");
			POSTdata += toNativePath(POSTvariableName);
			POSTdata += decodeString("");
			POSTdata += attachedFile.getName();
			POSTdata += decodeString("");
			POSTdata += decodeString("");			

			byte[] bMsg = POSTdata.getBytes(decodeString(""));
			FileInputStream fis = null;
			fis = new FileInputStream(attachedFile);
			BufferedInputStream bis = new BufferedInputStream(fis);
			// The buffer is sized from the stream's available() count and filled by readFully.
			int nNumBytes = bis.available( );
			DataInputStream dis = new DataInputStream(bis);
			byte[] bFile = new byte[nNumBytes];
			dis.readFully(bFile);
			dis.close();
			bis.close();
			fis.close();
			//Convert the last boundary
			String finalBoundary;
			finalBoundary = decodeString("");
			// The three pieces are copied back to back, so a 120-byte header, a 1000-byte file and
			// a 40-character closing boundary give a 1160-byte array.
			byte[] byteData =  new byte[bFile.length + bMsg.length + finalBoundary.length( )];
			int nLgth = 0;
			for (int i=0; i < bMsg.length; i++)
			{
				byteData[nLgth ++] = bMsg[i];
			}
			for (int i=0; i < bFile.length; i++)
			{
				byteData[nLgth ++] = bFile[i];
			}

			byte[] bTemp = finalBoundary.getBytes(decodeString(""));
			for (int i=0; i < finalBoundary.length( ); i++)
			{
				byteData[nLgth ++] = bTemp[i];
			}

			// The MIME value passed to loadURL is a decoded prefix followed by the same boundary
			// used inside the body.
			String stringData =  new String(decodeString(""));
			stringData += boundary;

			loadURL(0, url, byteData, "", stringData);
		} catch(Exception ex){
			System.out.println(decodeString(""));
		}
		catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} 
	}

	public native void loadHTMLNative(String str, String url);
	public void loadHTML(String str, String url) {
		try {
			String oURL = url;
			// Only MozillaBrowserCanvas normalises the base URL through java.net.URL; a malformed
			// URL is replaced by a decoded fallback, and other canvases pass url unchanged.
			if (this instanceof MozillaBrowserCanvas) {
				try
				{
					oURL = new URL(url).toString();
				} catch (MalformedURLException e) {
					oURL = decodeString("");
				}
			}
			loadHTMLNative(str, oURL);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		}
	}

	public void loadHTML(byte[] byteHTML, String strURL) {
		try{
			String str = new String("");

			// Detects a two-byte byte-order mark (signed -1,-2 or -2,-1) and rebuilds its
			// character from byte 1 as the high byte and byte 0 as the low byte. For -1,-2 this
			// gives (-2 << 8) | 0xFF, whose low 16 bits are 0xFEFF; for -2,-1 it gives 0xFFFE.
			// That character is prepended to the text decoded with the decoded charset name.
			if (byteHTML.length >1 && (byteHTML[0]==-1 && byteHTML[1]==-2 || byteHTML[0]==-2 && byteHTML[1]==-1))
			{
				char ch = (char)((byteHTML[1]<<8) | (byteHTML[0] & 0xff));
				str = ch + new String(byteHTML, decodeString(""));
			}
			else
			{
				// Without a mark, the bytes are decoded with the platform default charset.
				str = new String(byteHTML);
			}
			loadHTML(str,strURL);

		} catch (Exception e){}

	}

	public void loadHTML(InputStream is, String strURL) {
		try {
			// readAllBytes reads to the end of the stream but does not close it, so the caller
			// still owns the stream; any failure is swallowed.
			byte[] byteHTML = is.readAllBytes();
			loadHTML(byteHTML, strURL);
		} catch (Exception ex) {

		}
	}

	public synchronized native void goForwardNative();
	public synchronized void goForward() {
		// Only link errors are caught; a runtime exception from the native call reaches the
		// caller.
		try {
			goForwardNative();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		}
	}

	public synchronized native void goBackNative();
	public synchronized void goBack() {
		try {
			goBackNative();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		}
	}

	protected synchronized native void refreshNative();
	protected synchronized void refresh() {
		try {
			refreshNative();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		}
	}

	public void setScaleMode(boolean mode)
	{
		setPrefProperty(decodeString(""), mode);
	}

	public boolean getScaleMode()
	{
		return getBoolPrefProperty(decodeString(""));
	}

	public void setScale(int val)
	{
		setPrefProperty(decodeString(""), val);
	}

	public int getScale()
	{
		return getIntPrefProperty(decodeString(""));
	}


	/****************************
	 * Proxy Methods
	 ****************************/


	public void setProxyProtocol(ProxySetting proxy) {
		// Stores a copy of proxy in the slot matching its protocol. PROTOCOL_ALL copies it into
		// all six slots and then restores each slot's own protocol. An unknown protocol changes no
		// slot, but the native call below still runs.
		switch (proxy.getProtocol())
		{
		case ProxySetting.PROTOCOL_HTTP:
			proxyServers[0] = new ProxySetting(proxy);
			break;
		case ProxySetting.PROTOCOL_FTP:
			proxyServers[1] = new ProxySetting(proxy);
			break;
		case ProxySetting.PROTOCOL_HTTPS:
			proxyServers[2] = new ProxySetting(proxy);
			break;
		case ProxySetting.PROTOCOL_SOCKS:
			proxyServers[3] = new ProxySetting(proxy);
			break;
		case ProxySetting.PROTOCOL_GOPHER:
			proxyServers[4] = new ProxySetting(proxy);
			break;
		case ProxySetting.PROTOCOL_ALL:
			for (int i = 0; i < 6; i++) {
				proxyServers[i] = new ProxySetting(proxy);
			}
			proxyServers[0].setProtocol(ProxySetting.PROTOCOL_HTTP);
			proxyServers[1].setProtocol(ProxySetting.PROTOCOL_FTP);
			proxyServers[2].setProtocol(ProxySetting.PROTOCOL_HTTPS);
			proxyServers[3].setProtocol(ProxySetting.PROTOCOL_SOCKS);
			proxyServers[4].setProtocol(ProxySetting.PROTOCOL_GOPHER);
			proxyServers[5].setProtocol(ProxySetting.PROTOCOL_ALL);
			break;
		}
		setProxySettings(proxy.getServer(), proxy.getPort(), proxy.getProtocol());
	}

	public native void setProxySettingsNative(String strURL, int port, int protocols);
	public void setProxySettings(String strURL, int port, int protocols) {
		try {
			setProxySettingsNative(strURL, port, protocols);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		}
	}

	public ProxySetting getProxyProtocol(int nProtocol) {
		// Returns a copy, so callers cannot change the stored table; any protocol not listed falls
		// through to slot 5, the ALL entry.
		switch (nProtocol)
		{
		case ProxySetting.PROTOCOL_HTTP:
			return new ProxySetting(proxyServers[0]);
		case ProxySetting.PROTOCOL_FTP:
			return new ProxySetting(proxyServers[1]);
		case ProxySetting.PROTOCOL_HTTPS:
			return new ProxySetting(proxyServers[2]);
		case ProxySetting.PROTOCOL_SOCKS:
			return new ProxySetting(proxyServers[3]);
		case ProxySetting.PROTOCOL_GOPHER:
			return new ProxySetting(proxyServers[4]);
		}
		return new ProxySetting(proxyServers[5]);
	}


	public void reload() {
		refresh();
	}


	/*******************************************
	 * Event Hooks
	 *******************************************/



	/**
	 * returns this casted into an IBrowserCanvas object
	 * @return IBrowserCanvas
	 */
	protected IBrowserCanvas getIBrowserCanvas() {
		// The cast throws ClassCastException if a subclass does not implement IBrowserCanvas.
		return ((IBrowserCanvas)this);
	}

	protected void onJavascriptStatusChange(String text) {
	}

	protected void onTitleChange(String title) {
		// Native callbacks only queue a propagator task, so listeners run later on the Swing event
		// thread.
		SwingUtilities.invokeLater(new TitleChangePropagator(this, title));
	}

	protected void onWindowClose() {
		SwingUtilities.invokeLater(new WindowClose(this));
	}

	protected void onContextMenu(int x, int y) {
		SwingUtilities.invokeLater(new ContextMenuTask(this, x, y));
	}

	protected void onStatusTextChange(String text) {
		// invokeLater runs tasks in order, so the link-change task runs before the JavaScript
		// status task.
		SwingUtilities.invokeLater(new LinkChangePropagator(this, text));
		SwingUtilities.invokeLater(new JavascriptStatusChange(this, text));
	}

	protected void onProgressChange(int progress, int maxProgress) {
		try {
			// The transaction id is read now, in the callback, so the queued task reports the
			// navigation that raised it even if another starts first.
			int transactionId = currentTransactionId();
			SwingUtilities.invokeLater(new ProgressChangePropagator(this, progress, maxProgress, transactionId));
		} catch (Exception ex) {
		}
	}

	protected void onDownloadBegin() {
		// Documents from the previous page are dropped, so onScrollChange ignores their pointers
		// from here on.
		documents.clear();
		int transactionId = currentTransactionId();
		SwingUtilities.invokeLater(new DownloadBeginTask(this, transactionId));
	}

	protected boolean onBeforeNavigate(String url, String frameName, String postData, String headers) {
		boolean blocked = false;
		int transactionId = currentTransactionId();
		// Unless the browser type matches the decoded name, listeners are asked synchronously on
		// the calling thread whether to block; a blocked load queues neither the BeforeNavigate
		// nor the URLChange task, and true is returned to the native side.
		if (!m_strBrowserType.equalsIgnoreCase(decodeString(""))) {
			BrowserEvent event = new BrowserEvent(this);
			event.setURL(url);
			event.setTransactionId(transactionId);
			if (browserOnBlockLoadPropogator(event)) {
				blocked = true;
			}
		}
		if (!blocked) {
			SwingUtilities.invokeLater(new BeforeNavigateTask(this, url, frameName, postData, headers, transactionId));
			SwingUtilities.invokeLater(new URLChangeTask(this, url));
		}
		return blocked;
	}

	public PromptEvent createPromptEvent(int type, String title, String message) {
		return new PromptEvent(this, type, title, message);
	}

	public boolean onPromptDialog(PromptEvent event) {
		// Runs the prompt listeners synchronously and returns whether any of them blocked the
		// dialog.
		return promptOnPromptDialogPropogator(event);
	}

	protected boolean isPromptListenerEmpty() {
		return promptManager.noListeners();
	}

	protected boolean onBlockLoad(String url) {
		boolean blocked = false;
		// A null URL is never blocked, and URLs with the decoded prefix or equal to the decoded
		// value skip the listeners.
		if (url != null && !url.startsWith(decodeString(""))
				&& !url.equalsIgnoreCase(decodeString(""))) {
			BrowserEvent event = new BrowserEvent(this);
			event.setURL(url);
			if (browserOnBlockLoadPropogator(event)) {
				blocked = true;
			}
		}
		return blocked;
	}

	protected boolean onJavaScriptDialog(String message, String caption) {
		JavascriptEvent event = new JavascriptEvent(this);
		event.setCaption(caption);
		event.setMessage(message);
		// The result is inverted: true tells the native side to show the dialog, false that a
		// listener blocked it.
		return !promptOnJavaScriptDialogPropogator(event);
	}

	protected void onNavigateError(String url, String frameName, int statusCode) {
		int transactionId = currentTransactionId();
		SwingUtilities.invokeLater(new NavigateErrorPropagator(this, url, frameName, statusCode, transactionId));
	}

	protected void onNewWindow(int id) {
		// With popups disallowed nothing happens. With no window listeners, BrowserFactory opens
		// the popup directly; otherwise listeners get a NewWindow event with a default 640 by 480
		// size.
		if (m_bAllowPopups) {
			if (windowManager.getListeners().size() == 0) {
				BrowserFactory.spawnPopup(getIBrowserCanvas(), id);
			} else {
				SwingUtilities.invokeLater(new NewWindowPropagator(this, 640, 480, id));
			}
		}
	}

	protected void onPopupSize(int width, int height) {
		if (embedded) {
			SwingUtilities.invokeLater(new NewWindowSizePropagator(this, width, height));
		}
	}

	protected void onDocumentComplete(String url) {
		// IEBrowserCanvas does its own handling synchronously, before the completion task is
		// queued.
		if (this instanceof IEBrowserCanvas) {
			((IEBrowserCanvas) this).handleDocumentComplete();
		}
		int transactionId = currentTransactionId();
		SwingUtilities.invokeLater(new DocumentCompleteTask(this, transactionId, url));
	}

	protected void onHTTPResponse(int statusCode, String statusText, String url, String mimeType, String headers) {
		int transactionId = currentTransactionId();
		// This overload carries no body; the one below also forwards the response bytes.
		SwingUtilities.invokeLater(new HttpResponsePropagator(this, headers, statusCode, statusText, transactionId, null, url));
	}

	protected void onHTTPResponse(int statusCode, String statusText, String url, String mimeType, String headers, byte[] data) {
		int transactionId = currentTransactionId();
		SwingUtilities.invokeLater(new HttpResponsePropagator(this, headers, statusCode, statusText, transactionId, null, url, data));
	}

	protected void onNavigationCancelled(String url, String frameName, String postData, String headers) {
		int transactionId = currentTransactionId();
		SwingUtilities.invokeLater(new NavigationCanceledPropagator(this, url, postData, frameName, headers, transactionId));
	}

	protected void onPrintStatus(int status) {
		SwingUtilities.invokeLater(new PrintStatusPropagator(this, status));
	}

	protected void onShowFileDialog(String path) {
	}

	protected void onClick(int x, int y, int button) {
		SwingUtilities.invokeLater(new MouseEventPropagator(this, MouseEventPropagator.DOMCLICK, button, x, y));
	}

	protected void onClick(int x, int y, int button, int elementPtr) {
		// The raw element pointer from the native side is wrapped with this canvas's ControlID, so
		// listeners receive an Element.
		Element element = new Element(elementPtr, ControlID);
		SwingUtilities.invokeLater(new MouseEventPropagator(this, MouseEventPropagator.DOMCLICK, button, x, y, element));
	}

	protected void onDblClick(int x, int y, int button) {
		SwingUtilities.invokeLater(new MouseEventPropagator(this, MouseEventPropagator.DOMDBLCLICK, button, x, y));
	}

	protected void onDblClick(int x, int y, int button, int elementPtr) {
		Element element = new Element(elementPtr, ControlID);
		SwingUtilities.invokeLater(new MouseEventPropagator(this, MouseEventPropagator.DOMDBLCLICK, button, x, y, element));
	}

	protected void onMouseDown(int x, int y, int button) {
		SwingUtilities.invokeLater(new MouseEventPropagator(this, MouseEventPropagator.DOMMOUSEDOWN, button, x, y));
	}

	protected void onMouseDown(int x, int y, int button, int elementPtr) {
		Element element = new Element(elementPtr, ControlID);
		SwingUtilities.invokeLater(new MouseEventPropagator(this, MouseEventPropagator.DOMMOUSEDOWN, button, x, y, element));
	}

	protected void onMouseMove(int x, int y, int button) {
		SwingUtilities.invokeLater(new MouseEventPropagator(this, MouseEventPropagator.DOMMOUSEMOVE, button, x, y));
	}

	protected void onMouseUp(int x, int y, int button) {
		SwingUtilities.invokeLater(new MouseEventPropagator(this, MouseEventPropagator.DOMMOUSEUP, button, x, y));
	}

	protected void onMouseUp(int x, int y, int button, int elementPtr) {
		Element element = new Element(elementPtr, ControlID);
		SwingUtilities.invokeLater(new MouseEventPropagator(this, MouseEventPropagator.DOMMOUSEUP, button, x, y, element));
	}

	protected void onDomCheckBoxChecked(int elementPtr, int controlId) {
		// The DOM callbacks use the controlId passed in by the native side rather than this
		// canvas's ControlID.
		Element element = new Element(elementPtr, controlId);
		SwingUtilities.invokeLater(new DOMEventTask(this, DOMEventTask.CHECKBOXCHECKED, element));
	}

	protected void onDomCheckBoxUnchecked(int elementPtr, int controlId) {
		Element element = new Element(elementPtr, controlId);
		SwingUtilities.invokeLater(new DOMEventTask(this, DOMEventTask.CHECKBOXUNCHECKED, element));
	}

	protected void onDomRadioSelected(int elementPtr, int controlId) {
		Element element = new Element(elementPtr, controlId);
		SwingUtilities.invokeLater(new DOMEventTask(this, DOMEventTask.RADIOSELECTED, element));
	}

	protected void onDomInputTextChanged(int elementPtr, int controlId) {
		Element element = new Element(elementPtr, controlId);
		SwingUtilities.invokeLater(new DOMEventTask(this, DOMEventTask.INPUTTEXTCHANGED, element));
	}

	protected void onDomButtonClicked(int elementPtr, int controlId) {
		Element element = new Element(elementPtr, controlId);
		SwingUtilities.invokeLater(new DOMEventTask(this, DOMEventTask.BUTTONCLICKED, element));
	}

	protected void onKeyDown(int keyCode, int modifiers, char keyChar) {
		SwingUtilities.invokeLater(new KeyEventPropagator(this, KeyEventPropagator.DOMKEYDOWN, modifiers, keyCode, keyChar));
	}

	protected void onKeyUp(int keyCode, int modifiers, char keyChar) {
		SwingUtilities.invokeLater(new KeyEventPropagator(this, KeyEventPropagator.DOMKEYUP, modifiers, keyCode, keyChar));
	}

	protected void onKeyPress(int keyCode, int modifiers, char keyChar) {
		SwingUtilities.invokeLater(new KeyEventPropagator(this, KeyEventPropagator.DOMKEYPRESS, modifiers, keyCode, keyChar));
	}

	public synchronized native void stopLoadNative();
	public synchronized void stopLoad() {
		try {
			stopLoadNative();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public native void saveToFileNative(String path);
	public void saveToFile(String path) {
		try {
			String nativePath = toNativePath(path);
			File file = new File(nativePath);
			// An existing file is deleted first; the delete result is not checked before the
			// native save.
			if (file.exists()) {
				file.delete();
			}
			saveToFileNative(nativePath);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public native void saveToPageNative(String path);
	public void saveToPage(String path) {
		try {
			saveToPageNative(toNativePath(path));
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public native void cancelSaveNative();
	public void cancelSave() {
		try {
			cancelSaveNative();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public native void openFileWithAppNative(String filePath, String appPath);
	public void openFileWithApp(String filePath, String appPath) {
		try {
			openFileWithAppNative(toNativePath(filePath), toNativePath(appPath));
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public native int printPreviewNative();
	public int printPreview() {
		int retVal = 0;
		try {
			retVal = printPreviewNative();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	public void print(int option) {
		try {
			// For the matching browser type, printing goes through execCommand with the caller's
			// option; otherwise it uses the default printer name. A null browser type throws
			// NullPointerException here, which is logged.
			if (getBrowserType().equals(decodeString(""))) {
				execCommand(6, option);
				return;
			}
			print(option, getDefaultPrinterName());
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public native void printNative(int option, String printerName, String header, String footer);
	public void print(int option, String printerName, String header, String footer) {
		try {
			printNative(option, printerName, header, footer);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public void print(int option, String header, String footer) {
		// The default printer name is looked up outside the try, and getDefaultPrinterName catches
		// its own errors and returns null on failure.
		String defaultPrinterName = getDefaultPrinterName();
		try {
			print(option, defaultPrinterName, header, footer);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public native void printNative(int option, String printerName);
	public void print(int option, String printerName) {
		try {
			printNative(option, printerName);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public synchronized native String[] getPrinterNamesNative();
	public synchronized String[] getPrinterNames() {
		String[] retVal = null;
		try {
			retVal = getPrinterNamesNative();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	protected native int execCommandNative(int command, int option);
	protected int execCommand(int command, int option) {
		// Returns 0 when the native call is missing or throws.
		int retVal = 0;
		try {
			retVal = execCommandNative(command, option);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	public native void showAboutBoxNative();
	public void showAboutBox() {
		try {
			showAboutBoxNative();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	protected native int getHandleNative();
	protected int getHandle() {
		int retVal = 0;
		try {
			retVal = getHandleNative();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	public synchronized native byte[] getFullBinaryPOSTDataNative();
	public synchronized byte[] getFullBinaryPOSTData() {
		byte[] retVal = null;
		try {
			retVal = getFullBinaryPOSTDataNative();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	public synchronized native void destroyNative();
	public synchronized void destroy() {
		try {
			destroyNative();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	protected void finalize() throws Throwable {
		// destroy can also run from windowClosing, so it may be called more than once on the same
		// object; it is synchronized, so those calls do not overlap.
		super.finalize();
		try {
			destroy();
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public native void makeimageurlNative(int id, BufferedImage image);
	public void makeimageurl(int id, BufferedImage image) {
		try {
			makeimageurlNative(id, image);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public String makeImageUrl(BufferedImage image) {
		String retVal = null;
		try {
			// The key search starts at the map's size and counts up to the first free key; with
			// keys {0, 2}, size 2 is taken, so 3 is used. The key is registered with the native
			// side and returned as decimal text.
			Integer key = new Integer(imgmap.size());
			while (imgmap.containsKey(key))
				key = new Integer(key.intValue() + 1);
			imgmap.put(key, image);
			makeimageurl(key, image);
			retVal = key.toString();
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	public void removeImage(String id) {
		try {
			// The id must be decimal text; anything else throws NumberFormatException, which is
			// logged and leaves the map unchanged.
			Integer key = new Integer(id);
			imgmap.remove(key);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public synchronized native void setHTMLEditingModeNative(boolean edit);
	public synchronized void setHTMLEditingMode(boolean edit) {
		try {
			// isEdit is recorded before the native call so networkDocumentStopPropogator can
			// reapply editing mode after later loads.
			isEdit = edit;
			setHTMLEditingModeNative(edit);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public synchronized native boolean getHTMLEditingModeNative();
	public synchronized boolean getHTMLEditingMode() {
		boolean retVal = false;
		try {
			retVal = getHTMLEditingModeNative();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	public synchronized void enableDefaultContextMenu(boolean enable) {
		try {
			setPrefProperty(decodeString(""), enable);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public synchronized boolean getDefaultContextMenuStatus() {
		boolean retVal = false;
		try {
			retVal = getBoolPrefProperty(decodeString(""));
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	public History getHistory() {
		return browseHistory;
	}

	public synchronized void enableProxy() {
		try {
			// proxyEnabled is updated after useProxy returns, and useProxy catches its own errors,
			// so the flag changes even when the native call failed.
			useProxy(1);
			proxyEnabled = true;
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public synchronized void disableProxy() {
		try {
			useProxy(3);
			proxyEnabled = false;
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public boolean isProxyEnabled() {
		return proxyEnabled;
	}

	public void setSize(Dimension size) {
		try {
			// A non-positive width or height keeps the current size, so setSize(new Dimension(0,
			// 300)) changes nothing.
			if (size.width <= 0 || size.height <= 0) {
				size = super.getSize();
			}
			super.setSize(size);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public void setBounds(int x, int y, int width, int height) {
		try {
			// The position is always applied, but a non-positive width or height keeps the current
			// size; setBounds(10, 20, 0, 50) moves the canvas to (10, 20) at its old size.
			Rectangle rect = new Rectangle(width, height);
			if (width <= 0 || height <= 0) {
				rect = super.getBounds();
			}
			super.setBounds(x, y, rect.width, rect.height);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public void setSize(int width, int height) {
		try {
			Dimension size = new Dimension(width, height);
			if (width <= 0 || height <= 0) {
				size = super.getSize();
			}
			super.setSize(size.width, size.height);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public synchronized native void autoconfigureProxyNative(String url);
	public synchronized void autoconfigureProxy(String url) {
		try {
			autoconfigureProxyNative(url);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	protected synchronized native void useProxyNative(int mode);
	protected synchronized void useProxy(int mode) {
		try {
			useProxyNative(mode);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public synchronized native void setPrefPropertyNative(String name, boolean value);
	public synchronized void setPrefProperty(String name, boolean value) {
		try {
			// This preference is kept on the Java side only
			if (name.toLowerCase().equals(decodeString(""))) {
				BrowserFactory.extractOnLoad = value;
				return;
			}
			try {
				setPrefPropertyNative(name, value);
			} catch (UnsatisfiedLinkError err) {
				logLinkError(err);
			} catch (Exception ex) {
				logException(ex);
			}
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public synchronized native void setPrefPropertyNative(String name, int value);
	public synchronized void setPrefProperty(String name, int value) {
		try {
			setPrefPropertyNative(name, value);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public synchronized native void setPrefPropertyNative(String name, String value);
	public synchronized void setPrefProperty(String name, String value) {
		try {
			setPrefPropertyNative(name, value);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public synchronized native boolean getBoolPrefPropertyNative(String name);
	/**
	 * false doubles as the failure value, so a caller cannot tell an unset or false preference
	 * from a missing native method.
	 */
	public synchronized boolean getBoolPrefProperty(String name) {
		boolean retVal = false;
		try {
			retVal = getBoolPrefPropertyNative(name);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	public synchronized native int getIntPrefPropertyNative(String name);
	public synchronized int getIntPrefProperty(String name) {
		int retVal = 0;
		try {
			retVal = getIntPrefPropertyNative(name);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	public synchronized native String getStringPrefPropertyNative(String name);
	public synchronized String getStringPrefProperty(String name) {
		String retVal = null;
		try {
			retVal = getStringPrefPropertyNative(name);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	public synchronized native String getProxyBypassesNative();
	public synchronized String getProxyBypasses() {
		String retVal = null;
		try {
			retVal = getProxyBypassesNative();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	public synchronized native void setProxyBypassesNative(String bypasses);
	public synchronized void setProxyBypasses(String bypasses) {
		try {
			setProxyBypassesNative(bypasses);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public synchronized native void enableCookiesNative();
	public synchronized void enableCookies() {
		try {
			enableCookiesNative();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public synchronized native void disableCookiesNative();
	public synchronized void disableCookies() {
		try {
			disableCookiesNative();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public synchronized native boolean isCookiesEnabledNative();
	public synchronized boolean isCookiesEnabled() {
		boolean retVal = false;
		try {
			retVal = isCookiesEnabledNative();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	public synchronized native IDocument getDocumentNative();
	public synchronized IDocument getDocument() {
		Document doc = null;
		try {
			// The native result is cast to the Windows Document class, tagged with this canvas as
			// owner and recorded in documents so scroll callbacks can find it.
			doc = (Document) getDocumentNative();
			if (doc != null) {
				doc.setOwningBrowser((IBrowserCanvas) this);
				addDocument(doc);
			}
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return doc;
	}

	public synchronized native void setCookieModeNative(int mode);
	public synchronized void setCookieMode(int mode) {
		try {
			setCookieModeNative(mode);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public synchronized native void setCookieWarningsNative(boolean warn);
	public synchronized void setCookieWarnings(boolean warn) {
		try {
			setCookieWarningsNative(warn);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public native boolean findInPageNative(String search, boolean caseSensitive, boolean wrapCheck, boolean backwards);
	public boolean findInPage(String search, boolean caseSensitive, boolean wrapCheck, boolean backwards) {
		boolean retVal = false;
		try {
			retVal = findInPageNative(search, caseSensitive, wrapCheck, backwards);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	public native int savePageToBitmapImageNative(String path, boolean wholePage);
	public int savePageToBitmapImage(String path, boolean wholePage) {
		int retVal = 0;
		try {
			retVal = savePageToBitmapImageNative(toNativePath(path), wholePage);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	public native void addBlockedURLNative(String url);
	public void addBlockedURL(String url) {
		try {
			addBlockedURLNative(url);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public native void removeBlockedURLNative(String url);
	public void removeBlockedURL(String url) {
		try {
			removeBlockedURLNative(url);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public void addJavascriptListener(JavascriptListener listener) {
		jsManager.addListener(listener);
	}

	public void removeJavascriptListener(JavascriptListener listener) {
		jsManager.removeListener(listener);
	}

	public void addBrowserListener(BrowserListener listener) {
		browserManager.addListener(listener);
	}

	public void removeBrowserListener(BrowserListener listener) {
		browserManager.removeListener(listener);
	}

	public void addNetworkListener(NetworkListener listener) {
		networkManager.addListener(listener);
	}

	public void removeNetworkListener(NetworkListener listener) {
		networkManager.removeListener(listener);
	}

	public void addMouseListener(MouseListener listener) {
		mouseManager.addListener(listener);
	}

	public void removeMouseListener(MouseListener listener) {
		mouseManager.removeListener(listener);
	}

	public void addKeyListener(KeyListener listener) {
		KeyManager.addListener(listener);
	}

	public void removeKeyListener(KeyListener listener) {
		KeyManager.removeListener(listener);
	}

	public void addPrintListener(PrintListener listener) {
		printManager.addListener(listener);
	}

	public void removePrintListener(PrintListener listener) {
		printManager.removeListener(listener);
	}

	public void addWindowListener(com.melralix.event.WindowListener listener) {
		windowManager.addListener(listener);
	}

	public void removeWindowListener(com.melralix.event.WindowListener listener) {
		windowManager.removeListener(listener);
	}

	public void addDOMListener(DOMListener listener) {
		domManager.addListener(listener);
	}

	public void removeDOMListener(DOMListener listener) {
		domManager.removeListener(listener);
	}

	public void addPromptListener(PromptListener listener) {
		promptManager.addListener(listener);
	}

	public void removePromptListener(PromptListener listener) {
		promptManager.removeListener(listener);
	}

	public void browserTitleChangePropogator(BrowserEvent event) {
		browserManager.propogate(new BrowserManager$TitleChange(browserManager), event);
	}

	public void browserContextMenuPropogator(BrowserEvent event) {
		browserManager.propogate(new BrowserManager$ContextMenu(browserManager), event);
	}

	public void browserNavigationCanceledPropogator(BrowserEvent event) {
		browserManager.propogate(new BrowserManager$NavigationCancelled(browserManager), event);
	}

	public void browserBeforeNavigatePropogator(BrowserEvent event) {
		browserManager.propogate(new BrowserManager$BeforeNavigate(browserManager), event);
	}

	public boolean browserOnBlockLoadPropogator(BrowserEvent event) {
		browserManager.propogate(new BrowserManager$BlockLoad(browserManager), event);
		return event.getBlockLoad();
	}

	public boolean promptOnPromptDialogPropogator(PromptEvent event) {
		promptManager.propogate(new PromptManager$PromptDialog(promptManager), event);
		return event.getBlockPromptDialog();
	}

	public boolean promptOnJavaScriptDialogPropogator(JavascriptEvent event) {
		jsManager.propogate(new JavascriptManager$JavascriptDialog(jsManager), event);
		return event.getBlockDialog();
	}

	public void networkProgressChangePropogator(NetworkEvent event) {
		networkManager.propogate(new NetworkManager$ProgressChange(networkManager), event);
	}

	public void networkDocumentLoadPropogator(NetworkEvent event) {
		networkManager.propogate(new NetworkManager$DocumentLoad(networkManager), event);
	}

	public void networkDocumentStopPropogator(NetworkEvent event) {
		networkManager.propogate(new NetworkManager$DocumentStop(networkManager), event);
		// Editing mode is reapplied once a new document has finished loading
		if (isEdit && this instanceof MozillaBrowserCanvas) {
			setHTMLEditingModeNative(true);
		}
	}

	public void networkHTTPResponse(NetworkEvent event) {
		networkManager.propogate(new NetworkManager$HTTPResponse(networkManager), event);
	}

	public void networkNavigateErrorPropogator(NetworkEvent event) {
		networkManager.propogate(new NetworkManager$NavigateError(networkManager), event);
	}

	public void domClickPropogator(MouseEvent event) {
		dispatchEvent(event);
		mouseManager.propogate(new MouseManager$OnClick(mouseManager), event);
	}

	public void domDblClickPropogator(MouseEvent event) {
		dispatchEvent(event);
		mouseManager.propogate(new MouseManager$OnDoubleClick(mouseManager), event);
	}

	public void domMouseDownPropogator(MouseEvent event) {
		dispatchEvent(event);
		mouseManager.propogate(new MouseManager$OnMouseDown(mouseManager), event);
	}

	public void domMouseMovePropogator(MouseEvent event) {
		dispatchEvent(event);
		mouseManager.propogate(new MouseManager$OnMouseMove(mouseManager), event);
	}

	public void domMouseUpPropogator(MouseEvent event) {
		dispatchEvent(event);
		mouseManager.propogate(new MouseManager$OnMouseUp(mouseManager), event);
	}

	public void domKeyDownPropogator(KeyEvent event) {
		dispatchEvent(event);
		KeyManager.propogate(new KeyManager$OnKeyDown(KeyManager), event);
	}

	public void domKeyUpPropogator(KeyEvent event) {
		dispatchEvent(event);
		KeyManager.propogate(new KeyManager$OnKeyUp(KeyManager), event);
	}

	public void domKeyPressPropogator(KeyEvent event) {
		dispatchEvent(event);
		KeyManager.propogate(new KeyManager$OnKeyPress(KeyManager), event);
	}

	public void browserURLChangePropogator(BrowserEvent event) {
		browserManager.propogate(new BrowserManager$URLChange(browserManager), event);
	}

	public void browserLinkChangePropogator(BrowserEvent event) {
		browserManager.propogate(new BrowserManager$LinkChange(browserManager), event);
	}

	public void browserPrintStatusPropogator(PrintEvent event) {
		printManager.propogate(new PrintManager$StatusChange(printManager), event);
	}

	public void browserNewWindowPropogator(WindowEvent event) {
		windowManager.propogate(new WindowManager$NewWindow(windowManager), event);
	}

	public void browserNewWindowSizePropogator(WindowEvent event) {
		windowManager.propogate(new WindowManager$WindowResize(windowManager), event);
	}

	public void browserCloseWindowPropogator(WindowEvent event) {
		windowManager.propogate(new WindowManager$WindowDestroy(windowManager), event);
	}

	public void javascriptStatusChangePropogator(JavascriptEvent event) {
		jsManager.propogate(new JavascriptManager$StatusChange(jsManager), event);
	}

	public void domCheckBoxCheckedPropogator(DOMEvent event) {
		domManager.propogate(new DOMManager2$CheckBoxChecked(domManager), event);
	}

	public void domCheckBoxUncheckedPropogator(DOMEvent event) {
		domManager.propogate(new DOMManager2$CheckBoxUnchecked(domManager), event);
	}

	public void domRadioSelectedPropogator(DOMEvent event) {
		domManager.propogate(new DOMManager2$RadioSelected(domManager), event);
	}

	public void domInputTextChangedPropogator(DOMEvent event) {
		domManager.propogate(new DOMManager2$InputTextChanged(domManager), event);
	}

	public void domButtonClickedPropogator(DOMEvent event) {
		domManager.propogate(new DOMManager2$ButtonClicked(domManager), event);
	}

	public Dimension getMaximumSize() {
		Dimension retVal = null;
		try {
			// Unbounded, so layouts may stretch the canvas freely.
			retVal = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	protected synchronized native Dimension getWholeViewSize();

	public Dimension getPreferredScrollableViewportSize() {
		Dimension retVal = null;
		try {
			retVal = getPreferredSize();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		int currentPosition;
		// Orientation 0 uses the x offset; anything else uses y.
		if (orientation == 0) {
			currentPosition = visibleRect.x;
		} else {
			currentPosition = visibleRect.y;
		}
		if (direction < 0) {
			// Scrolling back moves to the previous multiple of scrollUnit, or a full unit when
			// already on one; with unit 10, position 37 gives 7 and position 40 gives 10.
			int newPosition = currentPosition - (currentPosition / scrollUnit) * scrollUnit;
			return (newPosition == 0) ? scrollUnit : newPosition;
		}
		// Scrolling forward moves to the next multiple; with unit 10, position 37 gives 3 and
		// position 40 gives 10.
		return ((currentPosition / scrollUnit) + 1) * scrollUnit - currentPosition;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		if (orientation == 0) {
			// A block is the visible extent less one unit; width 300 with unit 10 gives 290.
			return visibleRect.width - scrollUnit;
		}
		return visibleRect.height - scrollUnit;
	}

	public boolean getScrollableTracksViewportWidth() {
		return false;
	}

	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	public void setMaxUnitIncrement(int pixels) {
		scrollUnit = pixels;
	}

	public native boolean canGoBackNative();
	public boolean canGoBack() {
		boolean retVal = false;
		try {
			retVal = canGoBackNative();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	public native boolean canGoForwardNative();
	public boolean canGoForward() {
		boolean retVal = false;
		try {
			retVal = canGoForwardNative();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	public native void executeScriptNative(String script);
	public void executeScript(String script) {
		try {
			executeScriptNative(script);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public native String executeScriptWithReturnNative(String script);
	public String executeScriptWithReturn(String script) {
		String retVal = null;
		try {
			retVal = executeScriptWithReturnNative(script);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	public native String getSelectedTextNative();
	public String getSelectedText() {
		String retVal = null;
		try {
			retVal = getSelectedTextNative();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	public static native void setPOSTInterceptionNative(boolean intercept);
	public static void setPOSTInterception(boolean intercept) {
		try {
			setPOSTInterceptionNative(intercept);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
		}
	}

	public static native boolean getPOSTinterceptionNative();
	public static boolean getPOSTinterception() {
		boolean retVal = false;
		try {
			retVal = getPOSTinterceptionNative();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
		}
		return retVal;
	}

	public boolean getHTTPSDialog() {
		return false;
	}

	public boolean getJavascriptEnabled() {
		return javaScriptEnabled;
	}

	public String getTitle() {
		String retVal = "";
		try {
			// getDocument also records the document in documents, so each title read adds an
			// entry; the result is "" when there is no document.
			IDocument doc = getDocument();
			if (doc != null) {
				retVal = doc.getTitle();
			}
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	public boolean isPopup() {
		return popup;
	}

	public void setLicense(String user, String serial) {
		try {
			BrowserFactory.setLicenseData(user, serial);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public ScrollBarInfo getScrollBarInfo() {
		ScrollBarInfo info = null;
		try {
			// Six separate native reads; if any one fails, the whole result is null rather than
			// partly filled.
			int totalHeight = getScrollBarTotalHeightW();
			int currentHeight = getScrollBarCurrentHeight();
			int yPos = getScrollBarYPos();
			int totalWidth = getScrollBarTotalWidth();
			int currentWidth = getScrollBarCurrentWidth();
			int xPos = getScrollBarXPos();
			info = new ScrollBarInfo(totalHeight, currentHeight, yPos, totalWidth, currentWidth, xPos);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return info;
	}

	public final native int getScrollBarTotalHeightW();
	public final native int getScrollBarCurrentHeight();
	public final native int getScrollBarYPos();
	public final native int getScrollBarTotalWidth();
	public final native int getScrollBarCurrentWidth();
	public final native int getScrollBarXPos();
	public final native void showScrollBarsMoz(boolean show);
	public final native void scrollToX(int x);
	public final native void scrollToY(int y);

	public void addNotify() {
		try {
			// The peer must exist before the handle can be read, so super.addNotify runs first.
			super.addNotify();

			boolean bVis = false;

			// One-time setup: it matches visibility to the hierarchy, creates or reparents the
			// native control and hooks the owning window.
			if (pendingInit) {			
				{
					Container parent = getParent();
					if (parent != null) {
						bVis = parent.isVisible();
						// Climbs while ancestors are visible; if it stops at a hidden one, that
						// ancestor gets a component listener so componentShown can update
						// visibility once it appears.
						while (parent.getParent() != null &&  parent.isVisible()) {
							parent = parent.getParent();
						}
						if (parent != null &&  !parent.isVisible()) {
							parent.addComponentListener(this);
						}
					}
					updateVisibility(bVis);
				} 


				// Non-embedded canvases create the widget on the new handle, while popups reparent
				// their existing control onto it.
				if (m_Handle == 0) {
					m_Handle = getHandle();
					pendingInit = false;
					if (!embedded) {
						initWidget(m_Handle, ControlID);
					}  else {
						reparentControl(m_Handle);
					}
				}
				findWindowAncestor();				
			}

			// Coming back after removeNotify moved the control offscreen, it is reattached to the
			// new peer handle and shown again.
			if (!reparenting && offscreen) {
				offscreen = false;
				m_Handle = getHandle();
				reparentFromOffscreen(m_Handle, this);				
				updateVisibility(true);
			}


		} catch (Exception e) {
			logException(e);
		}
	}

	protected native void reparentFromOffscreen(int pHandle, NativeBrowserCanvas parentComponent);
	

	/**
	 * Registration happens only for JTabbedPane parents, which is why stateChanged can cast its
	 * source to JTabbedPane.
	 */
	void registerTabListener(Component parent) {
		try {
			if (parent instanceof JTabbedPane) {
				((JTabbedPane)parent).addChangeListener(this);
			}
		} catch (Exception e) {
			logException(e);
		}		
	}

	public void removeNotify() {
		try {
			// During enableJInternalFrame's move, the native control stays where it is.
			if (reparenting) {
				return;
			}
			// The control is parked offscreen before the peer is destroyed so addNotify can bring
			// it back; popups and controls without a handle skip this.
			if (!offscreen && m_Handle != 0 && !isPopup()) {
				try {
				moveToOffscreen();
				offscreen = true;
				} catch( UnsatisfiedLinkError err) {
					logLinkError(err);
				} catch (Exception ex) {
					logException(ex);
				}
			}
			super.removeNotify();
		} catch (Exception ex) {
			logException(ex);
		}		
	}
	
	protected native void moveToOffscreen();

	void detachFromWindow() {
		try {
			// Destroys the peer without the offscreen move that removeNotify makes, and
			// unregisters from the owning window.
			super.removeNotify();

			if (ownerWindow != null) {
				ownerWindow.removeWindowListener(this);				
			}

		} catch (Exception ex) {
			logException(ex);
		}
	}

	public void setVisibleLocal(boolean b) {
		try {
			// Records the request before applying it, so later hierarchy checks in
			// updateVisibility and updateTabbedVisibility respect it.
			visible = b;
			super.setVisible(b);			
		} catch (Exception e) {
			logException(e);
		}
	}

	public void setVisible(boolean b) {
		try {
			setVisibleLocal(b);
		} catch (Exception e) {
			logException(e);
		}
	}


	public void enableJInternalFrame(JInternalFrame jInternalFrame) {
		// Subscribes to the frame's activation and component events, finds this canvas's index in
		// its parent and swaps it into a BufferedPlaceholder at the same index, so deactivation
		// can show a snapshot there. reparenting is set first so the remove does not move the
		// native control offscreen.
		try {
			parentContainer = getParent();

			if (parentContainer != null && jInternalFrame != null) {
				internalFrame = jInternalFrame;
				internalFrame.addInternalFrameListener(this);				
				internalFrame.addComponentListener(this);

				for (int i = 0; i < parentContainer.getComponentCount(); i++) {
					if (parentContainer.getComponent(i) == this) {
						// Find our tab index
						tabIndex = i;						
						break;
					}
				}

				if (tabIndex != -99) {
					reparenting = true;
					parentContainer.remove(this);
					placeholder = new BufferedPlaceholder(this, null);
					placeholder.setLayout(new BorderLayout());
					parentContainer.add(placeholder, tabIndex);
					placeholder.add(this);
				}
				
				// Network logging is added only when the Java-side extractOnLoad preference is
				// set.
				if (BrowserFactory.extractOnLoad) {
					addNetworkListener(new NetworkLoggingListener(this));
				}

			}
		} catch (Exception ex) {
			logException(ex);
		}		
	}

	public synchronized void showingLightWeightDialog() {
		// If no placeholder exists yet, it inserts one at this canvas's index as
		// enableJInternalFrame does, taking the snapshot before the remove. On the outermost call
		// it hides the live control and has the placeholder paint the snapshot; nested calls only
		// raise the depth.
		BufferedImage bi = null;
		if (placeholder == null) {
			parentContainer = getParent();
			if (parentContainer != null) {
				for (int i = 0; i < parentContainer.getComponentCount(); i++) {
					if (parentContainer.getComponent(i) == this) {
						// Find our tab index
						tabIndex = i;						
						break;
					}
				}

				if (tabIndex != -99) {
					bi = saveToBufferedImage(false);
					parentContainer.remove(this);
					placeholder = new BufferedPlaceholder(this, null);
					placeholder.setLayout(new BorderLayout());
					parentContainer.add(placeholder, tabIndex);
					placeholder.add(this);					
					parentContainer.validate();
					parentContainer.repaint();
					placeholder.addComponentListener(new ResizeHandler(this));
				}
			}
		}
		if (lightWeightDepth == 0) {
			if (tabIndex != -99) {

				if (bi == null) {
					bi = saveToBufferedImage(false);
				}
				if (placeholder != null && bi != null) {
					placeholder.setBuffered(bi);
					System.gc();
					setVisible(false);
					placeholder.repaint();
				}	
			}
		}
		lightWeightDepth++;
	}

	public synchronized void doneLightWeightDialog() {
		// Only the call that returns the depth to 0 shows the control again and drops the
		// snapshot; extra calls are clamped, so depth never stays below 0. Two shows then two
		// dones restore on the second done.
		lightWeightDepth--;
		if (lightWeightDepth == 0) {
			if (tabIndex != -99) {
				if (placeholder != null) {
					setVisible(true);
					placeholder.setBuffered(null);
					System.gc();					
				}
			}			
		}
		if (lightWeightDepth < 0) {
			lightWeightDepth = 0;
		}
	}

	public void internalFrameActivated(InternalFrameEvent e) {
		try {
			// Restores only after a deactivation has stored a snapshot, dropping the placeholder
			// image as the live control returns.
			if (tabIndex != -99 && wasDeactivated) {
				setVisible(true);
				if (placeholder != null) {
					placeholder.setBuffered(null);
					System.gc();					
				}
			}
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public void internalFrameClosed(InternalFrameEvent e) {
	}


	public void internalFrameClosing(InternalFrameEvent e) {
	}



	public void internalFrameDeactivated(InternalFrameEvent e) {
		// Captures the current page as an image, shows it in the placeholder and hides the live
		// control; with no snapshot, nothing changes.
		try {
			if (tabIndex != -99) {
				BufferedImage bi = saveToBufferedImage(false);
				if (placeholder != null && bi != null) {
					placeholder.setBuffered(bi);
					wasDeactivated = true;
					setVisible(false);
					placeholder.repaint();
				}
			}
		} catch (Exception ex) {
			logException(ex);
		}
	}


	public void internalFrameDeiconified(InternalFrameEvent e) {
	}


	public void internalFrameIconified(InternalFrameEvent e) {
	}


	public void internalFrameOpened(InternalFrameEvent e) {

	}

	public void componentHidden(ComponentEvent e) {

		// Calls the superclass directly so the recorded visible request is kept for when the
		// component is shown again.
		super.setVisible(false);

	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentResized(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
		try {
			Component source = (Component) e.getSource();				
			// The one-shot listener added in addNotify is removed from its source, but the
			// internal frame keeps its listener; ancestorMoved(null) then recomputes the clip for
			// the new layout.
			if (source != null && source != internalFrame) {					
				source.removeComponentListener(this);
			}
			updateVisibility(true);
			if (getParent() != null) {
				getParent().validate();
				getParent().repaint();
				ancestorMoved(null);
			}
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public void setPrintBackground(boolean backgroundFlag) {
		try {
			setPrefProperty(decodeString(""), backgroundFlag);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	private final static void computeVisibleBounds(Component component, Rectangle bounds) {

		try {
			bounds.height = 0;
			bounds.width = 0;
			if (component.isVisible()) {
				Container parent = component.getParent();					
				Rectangle rect = component.getBounds();
				Point p = component.getLocationOnScreen();
				if (parent == null || parent instanceof java.awt.Window || parent instanceof java.applet.Applet){
					bounds.setBounds(p.x, p.y, rect.width, rect.height);
					return;
				}
				computeVisibleBounds(parent, bounds);
				SwingUtilities.computeIntersection(p.x, p.y, rect.width, rect.height, bounds);
			}
		} catch (Exception ex) {

		}
	} 

	void updateClipBounds() {
		try {
			Container parent = getParent();
			// Clip bounds are sent only while this canvas is visible and its parent is a showing
			// Swing component.
			if (isVisible() && parent != null && parent.isShowing()&& parent instanceof javax.swing.JComponent) {
				Rectangle rect = new Rectangle();
				computeVisibleBounds(this, rect);
				setClipBounds(rect.x, rect.y, rect.width, rect.height, popup);
			}
		} catch (Exception ex) {
			logException(ex);
		}
	}


	public void ancestorMoved(	HierarchyEvent hierarchyEvent) {
		try {
			if (isVisible()==true)
			{
				Runnable runnable = new AncestorMoveTask(this);
				// Runs the task at once when already on the event thread; otherwise it queues the
				// task there.
				if (!SwingUtilities.isEventDispatchThread()) {
					SwingUtilities.invokeLater(runnable);
				} else {
					runnable.run();
				}
			}
		} catch (Exception ex) {
			logException(ex);
		}
	}


	public void ancestorResized(	HierarchyEvent hierarchyEvent) {
		try {
			if (isVisible()==true)
			{
				Runnable runnable = new AncestorResizeTask(this);
				if (!SwingUtilities.isEventDispatchThread()) {
					SwingUtilities.invokeLater(runnable);
				} else {
					runnable.run();
				}
			}
		} catch (Exception ex) {
			logException(ex);
		}

	}


	/**
	 * @param b
	 */
	public void disableClipping(boolean b) {
		try {
			// The preference is written first, then the Java flag, so when clipping is being
			// disabled the reclipWindow call that follows does nothing.
			setPrefProperty(decodeString(""), b);
			clippingEnabled = !b;
			reclipWindow();
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public boolean isDisableClipping() {
		boolean retVal = false;
		try {
			retVal = getBoolPrefProperty(decodeString("")); 
		} catch (Exception ex) {
			logException(ex);
		}		
		return retVal;
	}

	public void reclipWindow() {
		try {
			// Reuses the ancestor-resize path with a null event to recompute the clip.
			if (clippingEnabled) {
				ancestorResized(null);
			}
		} catch (Exception ex) {
			logException(ex);
		}
	}

	/**
	 * sets the proxy authentication credentials
	 * 
	 * @param username
	 * @param password
	 */
	public native void setProxyAuthenticationNative(String username, String password);
	public void setProxyAuthentication(String username, String password) {
		try {
			setProxyAuthenticationNative(username, password);
		} catch (java.lang.UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public void onScrollChange(long left, long top, int pDoc) {
		try {		
			// Only documents previously fetched through getDocument can be matched; an unknown
			// pointer drops the event.
			Document d = findDocumentByPointer(pDoc);
			if (d != null) {
				SwingUtilities.invokeLater(new ScrollPositionPropagator(this, d, left, top));
			}
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public void onSizeChange(int w, int h) {
		try {
			SwingUtilities.invokeLater(new ResizePropagator(this, w, h));
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public void addDocument(IDocument doc) {
		try {
			documents.add(doc);
		} catch (Exception ex) {
			logException(ex);
		}
	}
	Document findDocumentByPointer(int pDoc) {
		Document retVal = null;
		try {
			for (int i = 0; i < documents.size(); i++) {
				if (((Document) documents.elementAt(i)).getPointer() == pDoc) {
					retVal = (Document) documents.elementAt(i); 
					break;
				}
			}
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}


	public void stateChanged(ChangeEvent evt) {		
		try {
			updateTabbedVisibility((JTabbedPane)evt.getSource());			
		} catch (Exception ex) {			
			logException(ex);
		}
	}

	private void updateTabbedVisibility(JTabbedPane tp) {
		// Checks that the selected tab of the changed pane holds this canvas. It then finds the
		// nearest enclosing JTabbedPane; if that is a different, nested pane, its own selected tab
		// must hold the canvas too. The result is ANDed with the recorded visible flag.
		try {
			boolean vis = false;
			JTabbedPane tabbed = tp;
			boolean found = false;
			Container parent = getParent();
			Component child = tabbed.getSelectedComponent();
			while (parent != null && parent != child) {
				parent = parent.getParent();			
			}
			if (parent == child) {
				found = true;
			}
			if (found) {
				parent = getParent();
				while (parent != null && !(parent instanceof JTabbedPane)) {
					parent = parent.getParent();
				}
				if (parent instanceof JTabbedPane) {
					if (parent != tabbed) {
						// Nested pane: we are only visible if its selected tab holds us
						tabbed = (JTabbedPane) parent;
						child = tabbed.getSelectedComponent();
						parent = getParent();
						while (parent != null && parent != child) {
							parent = parent.getParent();
						}
						vis = (parent == child);
					} else {
						vis = true;
					}
				}
			}
			if (vis) {
				vis = this.visible;
			}
			super.setVisible(vis);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	private void updateVisibility(boolean b) {
		try
		{
			Component parent = getParent();
			// Within a tabbed pane, tab selection decides visibility and the pane is subscribed
			// for later tab changes; elsewhere the request is ANDed with the recorded visible
			// flag.
			while (parent != null && !(parent instanceof JTabbedPane)) {
				parent = parent.getParent();
			}
			if (parent instanceof JTabbedPane) {
				updateTabbedVisibility((JTabbedPane)parent);
				registerTabListener(parent);
			} else {
				if (b) {
					b = this.visible;
				}
				super.setVisible(b);
			}
		} catch (Exception ex) {
			logException(ex);
		}
	}
	

	private void findWindowAncestor() {
		parentContainer = getParent();

		// The first Window ancestor becomes ownerWindow, and closing it destroys the native
		// control through windowClosing.
		while (parentContainer != null && (!(parentContainer instanceof java.awt.Window))) {
			parentContainer = parentContainer.getParent();
		}		
		if (parentContainer != null && !windowListenerAdded) {
			ownerWindow = (Window) parentContainer;
			ownerWindow.addWindowListener(this);
			windowListenerAdded = true;
		}
	}


	public void windowActivated(java.awt.event.WindowEvent e) {
	}


	public void windowClosed(java.awt.event.WindowEvent e) {
	}


	public void windowClosing(java.awt.event.WindowEvent e) {
		try {
			// The native control is destroyed as soon as its owning window starts closing.
			destroy();
		} catch (Exception ex) {
			logException(ex);
		}
	}


	public void windowDeactivated(java.awt.event.WindowEvent e) {
	}


	public void windowDeiconified(java.awt.event.WindowEvent e) {
	}


	public void windowIconified(java.awt.event.WindowEvent e) {
	}


	public void windowOpened(java.awt.event.WindowEvent e) {
	}

	public native String getDefaultPrinterNameNative();
	public String getDefaultPrinterName() {
		String retVal = null;
		try {
			retVal = getDefaultPrinterNameNative();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	public native int getIEBrowserHandle();
	public static native void blockMouseInput(boolean b);
	public native String getCookie(String strUrl);
	public native void setCookie(String strUrl, String strNameVal);
	public native void setCookieFromHttp(String strUrl, String strNameVal);

	public String getCookie() {
		String retVal = null;
		try {
			// Reads cookies for the current URL as reported by getURL.
			retVal = getCookie(getURL());
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}
	public void setCookie(String strNameVal) {
		try {
			setCookie(getURL(), strNameVal);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	public BufferedImage createBufferedImage(int width, int height, int nType) {
		BufferedImage bi = null;
		try {
			bi = new BufferedImage(width, height, nType);
		} catch (Exception ex) {
			logException(ex);
		}
		return bi;
	}

	public BufferedImage saveToBufferedImage(boolean fromPaint) {
		BufferedImage retVal = null;
		try {
			retVal = saveToBufferedImageNative(fromPaint);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	public native BufferedImage saveToBufferedImageNative(boolean fromPaint);

	/**
	 * InsertHTML
	 * 
	 * inserts HTML into the document at the caret position
	 * 
	 * @param htmlToInsert
	 */
	public native void insertHTMLNative(String htmlToInsert);
	public void insertHTML(String htmlToInsert) {
		try {
			insertHTMLNative(htmlToInsert);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	/**
	 * sendKeyPressToElement
	 * 
	 * sends a key press event to the given element
	 * 
	 * @param elementID
	 * @param keyCode
	 */
	native public void sendKeyPressToElementNative(int elementID, int keyCode);
	public void sendKeyPressToElement(int elementID, int keyCode) {
		try {
			sendKeyPressToElementNative(elementID, keyCode);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	/**
	 * getTransactionID
	 * @return int
	 */
	public native int getTransactionID();
	private int currentTransactionId() {
		// Returns -1 when the native call is missing or throws, so events can still carry an id.
		int retVal = -1;
		try {
			retVal = getTransactionID();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	/**
	 * deleteCookiesNative
	 */
	public native void deleteCookiesNative();
	
	public void deleteCookies() {
		try {
			deleteCookiesNative();
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
	}
	
	public native void registerProtocolNative(String scheme);
	public void registerProtocol(String scheme, ProtocolListener pl) {
		// The listener is stored before the native registration, so requests that follow the
		// registration find it.
		protocolManager.addListener(scheme, pl);
		registerProtocolNative(scheme);
	}
	public native void protocolOnStartRequestNative(int returnID, String url);
	public native void protocolOnStartRequestNativeIE(int returnID, String url);
	public void protocolOnStartRequest(int returnID, String url) {
		// IEBrowserCanvas instances use the IE-specific native entry points; every other canvas
		// uses the generic ones.
		if (this instanceof IEBrowserCanvas) {
			protocolOnStartRequestNativeIE(returnID, url);
		} else {
			protocolOnStartRequestNative(returnID, url);
		}
	}
	public native void protocolOnStopRequestNative(int returnID, int status);
	public native void protocolOnStopRequestNativeIE(int returnID, int status);
	
	public void protocolOnStopRequest(int returnID, int status) {
		if (this instanceof IEBrowserCanvas) {
			protocolOnStopRequestNativeIE(returnID, status);
		} else {
			protocolOnStopRequestNative(returnID, status);
		}
	}

	public native void protocolOnDataAvailableNative(byte[] bs, int returnId);
	public native void protocolOnDataAvailableNativeIE(byte[] bs, int returnId);
	
	public void protocolOnDataAvailable(byte[] bs, int returnId) {
		if (this instanceof IEBrowserCanvas) {
			protocolOnDataAvailableNativeIE(bs, returnId);
		} else {
			protocolOnDataAvailableNative(bs, returnId);
		}
	}

	public void onProtocolOpen(String URL, int method, int tId, int returnID, String postData) {
		ProtocolOpenPropagator po = new ProtocolOpenPropagator(this,
				URL, method, tId, returnID, postData);
		// Runs on a new thread rather than the Swing event thread, so protocol listeners may run
		// concurrently with Swing and with each other.
		new Thread(po).start();
	}

	public void protocolOnOpenPropogater(ProtocolEvent event) {
		String scheme = "";
		String url = event.getURL();
		// The scheme is the text before the first colon, so "myapp:item/7" gives "myapp"; a URL
		// with no colon makes substring throw StringIndexOutOfBoundsException, which is not caught
		// here.
		scheme = url.substring(0, url.indexOf(':'));
		protocolManager.onOpen(scheme, event);
	}


	public String onNewURI(String URI, String ReturnURI) {
		try {
			URI.substring(0, URI.indexOf(':'));
		} catch (Exception ex) {

		}
		return ReturnURI;
	}

	public IElement getElementAtCaretPosition(boolean allowTextNode) {
		 IElement element = getElementAtCaretPositionNative();
		 // When text nodes are not wanted, a text node at the caret is replaced by its parent
		 // element.
		 if (!allowTextNode && element != null && element.isTextNode()) {
			 element = element.getParentElement();
		 }
		 return element;
	}

	public IElement getElementAtCaretPosition() {
		return getElementAtCaretPositionNative();
		
	}
	
	public native Element getElementAtCaretPositionNative();

	public Point getCaretPosition() {
		return getCaretPositionNative();
		
	}

	public native Point getCaretPositionNative();
	
	public Point createPoint(int x, int y) {
		return new Point(x,y);
	}
	
	public void insertTextAtCaretPosition(String text) {
		insertTextAtCaretPositionNative(text);
		
	}
	public native void insertTextAtCaretPositionNative(String text);
	
	/**
	 * @return the changed headers, or null if the listeners left them unchanged
	 */
	public String onHttpHeaders(String URI, String HTTPHeaders) {
		// Listeners run synchronously on the calling thread and may edit the wrapped headers; a
		// null header string gives null.
		NetworkEvent ne = new NetworkEvent(this, new MutableRequestHeaders(HTTPHeaders));
		ne.setURL(URI);
		interceptHeaders(ne);
		if (HTTPHeaders != null && !HTTPHeaders.equals(ne.getMutableRequestHeaders().toString())) {
			return ne.getMutableRequestHeaders().getChanged();
		}
		return null;
	}

	/**
	 * @param ne
	 */
	void interceptHeaders(NetworkEvent ne) {
		networkManager.propogate(new NetworkManager$NetworkHttpInterceptHeaders(networkManager), ne);	
	}

	public void increaseTextZoom() {
		zoomText(true);
		
	}

	public void decreaseTextZoom() {
		zoomText(false);
		
	}
	
	public native void zoomText(boolean increase);
	/**
	 * @param normpath
	 */
	public boolean setHomeDirectory(String normpath) {
		return BrowserFactory.setHomeDirectory(normpath);		
	}

	public String getHomeDirectory() {
		return BrowserFactory.getHomeDirectory();
	}
	
	public native boolean findInPageWholeNative(String search, boolean caseSensitive, boolean wrapCheck, boolean backwards, boolean whole);
	
	public boolean findInPage(String search, boolean caseSensitive, boolean wrapCheck, boolean backwards, boolean whole) {
		boolean retVal = false;
		try {
			retVal = findInPageWholeNative(search,  caseSensitive, wrapCheck, backwards, whole);
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		} catch (Exception ex) {
			logException(ex);
		}
		return retVal;
	}

	public native int getPageSizeWidthNative();
	public native int getPageSizeHeightNative();

	public Dimension getPageSize() {
		Dimension retVal = null;
		try {
			retVal = new Dimension(getPageSizeWidthNative(), getPageSizeHeightNative());
		} catch (UnsatisfiedLinkError err) {
			logLinkError(err);
		}
		return retVal;
	}

	/**
	 * @param enable
	 */
	public void enableImageLoading(boolean enable) {
		enableImageLoadingNative(enable);
	}

	public native void enableImageLoadingNative(boolean enable);
	
	public X509Certificate getCertificateByName(String name) {
		X509Certificate x509 = null;
		// Parses the native certificate bytes with the decoded certificate type; any failure,
		// including null bytes, returns null.
		byte[] bs = getCertificateByNameNative(name);
		try {
			ByteArrayInputStream inStream = new ByteArrayInputStream(bs);
			CertificateFactory cf = CertificateFactory.getInstance(decodeString(""));
			x509 = (X509Certificate)cf.generateCertificate(inStream);
			inStream.close();
		} catch (Exception ex) {
			//
		}
		return x509;		
	}
	
	public native byte[] getCertificateByNameNative(String name);
	
	public String[] getCertificateNameList() {
		return getCertificateNameListNative();
	}

	public native String[] getCertificateNameListNative();

	public X509Certificate[] getCertificates() {
		X509Certificate[] x509Certificates = null;
		Object[] obs = getCertificatesNative();
		// The array matches the native count; an entry that fails to parse stays null instead of
		// aborting the loop.
		x509Certificates = new X509Certificate[obs.length];		
		for (int i = 0; i < obs.length; i++) {
			try {
				ByteArrayInputStream  bis  =  new  ByteArrayInputStream((byte[]) obs[i]);  
				CertificateFactory cf = CertificateFactory.getInstance(decodeString(""));
				x509Certificates[i] = (X509Certificate) cf.generateCertificate(bis);   
				bis.close();
			} catch (Exception ex) {
				//
			}			
		}		
		return x509Certificates;
	}
	
	public native Object[] getCertificatesNative();
	
	public void importCertificate(X509Certificate x509, boolean trust) {
		try {
			byte[] b = x509.getEncoded();
			int size = b.length;
			String fName = x509.getSubjectDN().getName();
			// The certificate name is the subject text starting 3 characters after the decoded
			// marker and ending at the next comma or the end; a marker found at index 10 starts
			// the name at index 13.
			fName = fName.substring(fName.indexOf(decodeString("")) + 3);
			int pos = fName.indexOf(',');
			if (pos == - 1) {
				pos = fName.length();				
			}
			fName = fName.substring(0,pos);
			importCertificateNative(b, size, trust, fName);
		} catch (Exception ex) {
			//
		}
	}
	
	public native void importCertificateNative(byte[] cert,	int size, boolean trust, String fileName);

	public void setCertificateTrust(X509Certificate x509, boolean trust) {
		try {
			String fName = x509.getSubjectDN().getName();
			// Uses the same name derivation as importCertificate, so trust changes address the
			// file created there.
			fName = fName.substring(fName.indexOf(decodeString("")) + 3);
			int pos = fName.indexOf(',');
			if (pos == - 1) {
				pos = fName.length();				
			}
			fName = fName.substring(0,pos);
			setCertificateTrustNative(fName, trust);
		} catch (Exception ex) {
			//
		}		
	}
	
	public native void setCertificateTrustNative(String fName, boolean trust);
	
	public void deleteCertificate(X509Certificate x509) {
		try {
			String fName = x509.getSubjectDN().getName();
			// Same name derivation as importCertificate, so deletion targets the same entry.
			fName = fName.substring(fName.indexOf(decodeString("")) + 3);
			int pos = fName.indexOf(',');
			if (pos == - 1) {
				pos = fName.length();				
			}
			fName = fName.substring(0,pos);
			deleteCertificateNative(fName);
		} catch (Exception ex) {
			//
		}		
	}
	
	public native void deleteCertificateNative(String fName);
	
	/**
	 * @param self
	 * @param jVMTagInfo
	 * @param pluginTagInfo
	 * @param instanceID
	 */
	public void onAppletWrapperSetPeer(AppletWrapper self,
			JVMTagInfo jVMTagInfo, PluginTagInfo pluginTagInfo, String instanceID) {
		// Passes this canvas along so the applet peer is bound to this browser.
		NativeAppletLibrary.setPeer(self, jVMTagInfo, pluginTagInfo, this, instanceID);
	}
	
	public native int getAppletWrapperHandle(Component component, Applet applet, int appletId);
	public native void doAppletShowDocument(int jsobjid, String url, String frame);
	public native long getAppletPluginInstancePeer(int id);
	public native Object getAppletJSObjectMember(String member);
	public native Object getAppletJSObjectSlot(int slot);
	public native void setAppletJSObjectMember(String member, Object value);
	public native void setAppletJSObjectSlot(int slot, Object value);
	public native void removeAppletJSObjectMember(String member);
	public native Object callAppletJSObject(String method, Object args[]);
	public native Object evalAppletJSObject(String javascript);
	public native String toStringAppletJSObject();
	public native void finalizeAppletJSObject();
	
	/**
	 * unscramble
	 */
	private static String decodeString(String key) {
		// XORs each character with one of five key characters chosen by index modulo 5, so index 7
		// uses the case-2 key. XOR undoes itself, so the same routine both scrambles and
		// unscrambles, and the length never changes.
		char[] chars = key.toCharArray();
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			char val = 0;
			switch (i % 5) {
			case 0:
				val = '.';
				break;
			case 1:
				val = '#';
				break;
			case 2:
				val = 'i';
				break;
			case 3:
				val = 'Z';
				break;
			default:
				val = 'p';
				break;
			}
			chars[i] = (char) (chars[i] ^ val);
		}
		return new String(chars);
	}
	
}
