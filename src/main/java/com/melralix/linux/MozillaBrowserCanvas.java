/*
 * Embeds a native browser widget in an AWT Canvas and exposes it through IMozillaBrowserCanvas.
 * Nearly every operation is wrapped in a task object and handed to the ControlQueue thread held in
 * controls. Commands return at once, while queries block on the task's getResult and unbox the
 * value. The native handle mozptr comes from a spawn task on the first paint or addNotify, or from
 * prepareBrowser for offscreen use; removeNotify parks the widget offscreen, the next addNotify
 * puts it back, and destroy closes it and resets the handle to zero. Native callbacks enter
 * through the package-private propagate methods, which fan each event out to the listeners held by
 * the manager objects, while tab, internal-frame and lightweight-dialog listeners hide, show or
 * rewrap the heavyweight canvas.
 */
package com.melralix.linux;

import com.melralix.History;
import com.melralix.IMozillaBrowserCanvas;
import com.melralix.ProxySetting;
import com.melralix.ScrollBarInfo;
import com.melralix.dom.IElement;
import com.melralix.dom.linux.Document;
import com.melralix.event.BrowserEvent;
import com.melralix.event.DOMEvent;
import com.melralix.event.HistoryListener;
import com.melralix.event.JavascriptEvent;
import com.melralix.event.NetworkEvent;
import com.melralix.event.PromptEvent;
import com.melralix.event.PromptListener;
import com.melralix.event.ProtocolEvent;
import com.melralix.event.ProtocolListener;
import com.melralix.event.internal.BrowserManager;
import com.melralix.event.internal.DOMManager;
import com.melralix.event.internal.JavascriptManager;
import com.melralix.event.internal.JavascriptManager$StatusChange;
import com.melralix.event.internal.KeyManager;
import com.melralix.event.internal.MouseManager;
import com.melralix.event.internal.NetworkManager;
import com.melralix.event.internal.PromptManager;
import com.melralix.event.internal.PromptManager$PromptDialog;
import com.melralix.event.internal.ProtocolManager;
import com.melralix.event.internal.WindowManager;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class MozillaBrowserCanvas extends Canvas implements
		IMozillaBrowserCanvas, FocusListener, AWTEventListener,
		InternalFrameListener, ComponentListener, ChangeListener {

	/**
	 * Set true only after focusGained's SetFocusTask has finished, and false by focusLost;
	 * eventDispatched forwards key presses to the native widget only while this is true.
	 */
	protected boolean hasFocus;

	/**
	 * Set by prepareBrowser; while true, paint and addNotify skip SpawnBrowserTask because the
	 * handle already came from spawnOffscreen.
	 */
	protected boolean isOffscreen = false;

	/**
	 * Registered with the default Toolkit in the constructor, so it sees matching events from
	 * every component in the application, not only from this canvas.
	 */
	protected CanvasFocusListener mozAWTEventListener;

	protected boolean showSecurity;

	protected boolean javaScriptEnabled;

	protected boolean showScrollBars;

	protected Dimension prefSize = new Dimension(200, 200);

	/**
	 * Holds URL strings that shouldBlockLoad matches with Vector.contains, that is, exact equals
	 * comparison against the event URL.
	 */
	protected Vector blockedURLs = new Vector();

	protected boolean inEditMode = false;

	protected final String COMPANY_NAME = decodeString("");

	protected final String PRODUCT_NAME = decodeString("");

	protected final String PRODUCT_VERSION = "";

	protected final String BROWSER_TYPE = decodeString("");

	/**
	 * The queue thread that runs every task; focusGained compares the current thread against it to
	 * decide whether to run a task inline.
	 */
	protected ControlQueue controls;

	/**
	 * Cleared by the first paint; addNotify does its tabbed-pane setup and early spawn only while
	 * this is still true.
	 */
	protected boolean firstTime = true;

	/**
	 * True until the first paint or an early spawn in addNotify, so the native widget is created
	 * at most once along these paths.
	 */
	protected boolean firstTimeCreate = true;

	/**
	 * Set by removeNotify after the widget has been moved offscreen; the next addNotify reparents
	 * it with PutInCanvasTask and clears the flag, and a second removeNotify in between returns at
	 * once.
	 */
	protected boolean offscreenFromRemoveNotify = false;

	/**
	 * Native handle of the widget; zero means none exists yet or destroy has already run, and
	 * removeNotify takes its plain path in that case.
	 */
	protected int mozptr;

	/**
	 * Read and written only through the synchronized accessors in destroy, so two threads calling
	 * destroy cannot both pass the check.
	 */
	protected boolean isDestroyed = false;

	/**
	 * One slot per protocol in a fixed order, HTTP, FTP, HTTPS, SOCKS, GOPHER, ALL, which
	 * initProxy, getProxyProtocol and setProxyProtocol all rely on.
	 */
	protected ProxySetting[] proxyServers = new ProxySetting[6];

	protected boolean proxyEnabled;

	protected boolean popupsOn;

	protected History browseHistory = new History();

	/**
	 * Static, so image numbers from makeImageUrl are shared by every canvas; entries are only ever
	 * added in this class.
	 */
	protected static HashMap imgmap = new HashMap();

	protected BrowserManager browserManager = new BrowserManager();

	protected NetworkManager networkManager = new NetworkManager();

	protected WindowManager windowManager = new WindowManager();

	protected JavascriptManager javascriptManager = new JavascriptManager();

	protected MouseManager mouseManager = new MouseManager();

	protected KeyManager keyManager = new KeyManager();

	protected DOMManager domManager = new DOMManager();

	protected PromptManager promptManager = new PromptManager();

	protected ProtocolManager protocolManager = new ProtocolManager();

	private boolean pendingSetup = true;

	private boolean pendingFlush = true;

	/**
	 * Cleared the first time handleTabbedParent hides the canvas, so a later pass over an outer
	 * tabbed pane cannot show it again.
	 */
	boolean visibilityPending = true;

	/**
	 * The container the canvas is removed from and put back into when it is wrapped in a
	 * LightWeightPanel or swapped for a snapshot label.
	 */
	Container frameParent;

	/**
	 * -99 means the canvas has not yet been found among frameParent's children; any other value is
	 * its child index there.
	 */
	int componentIndex = -99;

	/**
	 * Static counter used to number snapshot files, so canvases never reuse a file name within one
	 * run.
	 */
	static int screenshotCounter = 0;

	boolean pendingDisplay = true;

	/**
	 * Holds the snapshot image shown in place of the canvas while its internal frame is inactive.
	 */
	JLabel placeholderLabel;

	LightWeightPanel lightWeightPanel;

	/**
	 * Decremented by doneLightWeightDialog and never allowed below zero; the canvas is shown again
	 * only when it reaches zero.
	 */
	int dialogDepth = 0;

	/**
	 * Frame documents registered through addDocument; propagateDocumentLoad clears the list on
	 * every new document load.
	 */
	protected Vector documents = new Vector();

	/**
	 * Incremented by the constructor in mouse focus mode under one condition; initProxy reads it
	 * when a later canvas is built.
	 */
	public static int offscreenCount;

	public static int n, counter, stateCounter, sortCount, canvasFlag, flowCheck;

	// Replaces slashes after the anchor with the platform file separator.
	private static String normalizePath(String input) {

		// Stays -1 when the anchor is missing, so the loop then starts at index 0 and converts
		// every separator in the string.
		int startIndex = 0;
		String anchor = decodeString("");
		// Both sides are lowercased, so the anchor matches without regard to case.
		int anchorIndex = input.toLowerCase().indexOf(anchor.toLowerCase());

		// Points startIndex at the last character of the anchor. For an anchor of length 5 found
		// at index 3, startIndex is 7 and replacement begins at index 8, leaving the anchor and
		// everything before it untouched.
		if (anchorIndex >= 0) {
			startIndex = anchorIndex + anchor.length() - 1;
		} else {
			startIndex = anchorIndex;
		}

		char[] chars = input.toCharArray();

		// Both forward and back slashes are rewritten to File.separatorChar, one character for
		// another, so the length of the result never changes; a null input fails at toLowerCase
		// above with NullPointerException.
		for (int i = startIndex + 1; i < chars.length; i++) {
			if ((chars[i] == '/') || (chars[i] == '\\')) {
				chars[i] = File.separatorChar;
			}
		}

		return new String(chars);
	}

	public void setOffscreenCanvasSize(int width, int height) {
	}

	boolean wasVisible = true;

	public void setPrintPageOrientation(int type) {
	}

	boolean tabVisible = false;

	boolean tabActive = false;

	public void loadURL(URL url) {
		loadURL(url.toString());
	}

	/**
	 * Package-private, so canvases are created only from this package; no native widget exists
	 * until the first paint or addNotify.
	 */
	MozillaBrowserCanvas(ControlQueue controls) {
		blockedURLs = new Vector();
		
		this.controls = controls;
		// The resize listener is attached before any other setup, so size changes made by early
		// layout are seen.
		addComponentListener(new CanvasResizeListener(this));

		popupsOn = true;
		browseHistory = new History();
		// Registered through addBrowserListener, so browseHistory is updated by the same
		// BrowserManager dispatch as user listeners.
		addBrowserListener(new HistoryListener(browseHistory));
		addBrowserListener(new BrowserHistoryListener(this));

		// The AWT focus listener is added only when the resource name matches and neither skip
		// flag nor mouse focus mode is set; in the other cases focus is tracked through
		// mozAWTEventListener alone.
		if (BrowserFactory.resourceName.equals(decodeString(""))
				&& !NativeMozillaLibrary.skipFocusListener
				&& !NativeMozillaLibrary.mouseFocusMode) {
			addFocusListener(this);
		}

		// Mouse focus mode also listens for mouse events, so a click can move focus into the
		// widget; otherwise only focus events are requested.
		long mask;
		if (NativeMozillaLibrary.mouseFocusMode) {

			mask = AWTEvent.FOCUS_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK;
			if (MozillaPopupLinux.debugMode != 0) {
				offscreenCount++;
				mask = AWTEvent.FOCUS_EVENT_MASK;
			}
		} else {
			mask = AWTEvent.FOCUS_EVENT_MASK;
		}

		mozAWTEventListener = new CanvasFocusListener(this, controls);
		Toolkit.getDefaultToolkit().addAWTEventListener(mozAWTEventListener,
				mask);

		// Proxy slots must exist before any proxy getter or setter runs; the JavaScript task
		// queued next is the first task this canvas schedules.
		initProxy();
		setJavascriptEnabled(true);
		showSecurity = true;
		showScrollBars = true;

		repaint();
		
	}

	/**
	 * Hands keyboard focus to the native widget through a SetFocusTask with argument 1, and also
	 * runs when grabFocus and findInPage call it with a synthetic event.
	 */
	public void focusGained(FocusEvent e) {

		// In mouse focus mode a repeated gain while already focused is ignored, so the native call
		// is not repeated.
		if (NativeMozillaLibrary.mouseFocusMode && hasFocus) {
			return;
		}

		if (!BrowserFactory.resourceName.equals(decodeString(""))) {
			requestFocus();
		}

		BrowserTask task = new SetFocusTask(this, 1);
		// On the queue thread the task runs inline instead of being scheduled; from any other
		// thread it is queued. In both cases getResult is called before hasFocus becomes true.
		if (Thread.currentThread() == controls) {
			
			task.task(null);
			if (MozillaPopupLinux.debugMode != 0) {
				controls.schedule(task);
			}
		} else {
			controls.schedule(task);
		}
		task.getResult();
		hasFocus = true;

	}

	/**
	 * Takes focus away from the native widget with a SetFocusTask with argument 0, but only when
	 * focus is moving somewhere known or the event is null.
	 */
	public void focusLost(FocusEvent e) {
		if (hasFocus == false && NativeMozillaLibrary.mouseFocusMode) {
			return;
		}

		try {

			// When AWT reports the component that is receiving focus, the widget is always
			// unfocused, and with debugMode zero nothing else runs.
			if (e != null && e.getOppositeComponent() != null) {

				BrowserTask task = new SetFocusTask(this, 0);
				controls.schedule(task);
				task.getResult();
				hasFocus = false;
				if (MozillaPopupLinux.debugMode == 0) {
					return;
				}
			}

			// A null event, as from a direct call, or a matching resource name also unfocuses the
			// widget.
			if ((e == null) || BrowserFactory.resourceName.equals(
                decodeString(""))) {
				BrowserTask task = new SetFocusTask(this, 0);

				controls.schedule(task);
				task.getResult();
				hasFocus = false;
			}
		} catch (NoSuchMethodError error) {
			hasFocus = false;

			BrowserTask task = new SetFocusTask(this, 0);
			controls.schedule(task);
			task.getResult();
		}
		
	}

	/**
	 * destroy checks isDestroyed, so finalizing a canvas that was already destroyed does no native
	 * work.
	 */
	protected void finalize() throws Throwable {
		destroy();
		super.finalize();
	}

	/**
	 * Draws nothing with the Graphics; the first call creates or attaches the native widget and
	 * every call pushes the current size to it.
	 */
	public void paint(Graphics graphics) {
		if (firstTimeCreate) {

			if (isOffscreen == false) {

				// Blocks until the queue thread has spawned the widget and unboxes the returned
				// Integer as the handle.
				SpawnBrowserTask spawnTask = new SpawnBrowserTask(this);
				controls.schedule(spawnTask);
				mozptr = ((Integer) spawnTask.getResult()).intValue();
				if (MozillaPopupLinux.debugMode == 0) {
					firstTime = false;
					firstTimeCreate = false;
					setSize(getWidth(), getHeight());
					return;
				}
			}

			// Reached for canvases prepared offscreen; the existing widget is reparented into this
			// canvas and the call waits for that to finish.
			PutInCanvasTask putTask = new PutInCanvasTask(this);

			controls.schedule(putTask);

			putTask.getResult();

			// Climbs the parent chain to the enclosing Window, so closing that window reaches
			// WindowCloseListener; nothing is added if there is no Window ancestor.
			Container ancestor = getParent();

			while (ancestor != null && !(ancestor instanceof Window)) {
				ancestor = ancestor.getParent();
			}
			if (ancestor instanceof Window) {
				((Window) ancestor)
						.addWindowListener(new WindowCloseListener(this));
			}
		}

		firstTime = false;

		firstTimeCreate = false;

		// Passes through the overridden setSize, which also queues a SetSizeTask, so the native
		// widget follows the canvas size.
		setSize(getWidth(), getHeight());
		
	}

	/**
	 * Creates the native widget immediately on the calling thread rather than through the queue,
	 * and marks the canvas offscreen so paint will attach it instead of spawning another.
	 */
	void prepareBrowser() {

		isOffscreen = true;

		mozptr = NativeMozillaLibrary.spawnOffscreen();
	}

	int getNativeHandle() {
		return mozptr;
	}

	public String getCompanyName() {
		return decodeString("");
	}

	public String getVersion() {
		return BrowserFactory.getMelralixVersion();
	}

	/**
	 * Builds a two-line string: a prefix, the Mozilla version, a newline, a second label, the
	 * library version and a final newline.
	 */
	public String getMelraLixVersion() {
		StringBuffer buffer = new StringBuffer(decodeString(""));

		buffer.append(getMozillaVersion() + 
				"\n"
				+ decodeString(""));

		buffer.append(getVersion()).append("\n");
		return buffer.toString();
	}

	public String getProductName() {
		return decodeString("");
	}

	public String getBrowserType() {
		return decodeString("");
	}

	/**
	 * Zero or negative sizes are dropped without updating AWT or the native side, as happens while
	 * a canvas has not yet been laid out.
	 */
	public void setSize(int width, int height) {
		if (width <= 0 || height <= 0) {
			return;
		}
		super.setSize(width, height);

		// Queued without waiting, so the native resize can happen after this method returns.
		controls.schedule(new SetSizeTask(this, width, height));
	}

	/**
	 * Commands like this one are queued and return at once; loading happens later on the queue
	 * thread.
	 */
	public void loadURL(String url) {
		controls.schedule(new LoadUrlTask(this, url));
	}

	public void stopLoad() {
		controls.schedule(new StopLoadTask(this));
	}

	/**
	 * Queries like this one block until the queue thread answers; if getResult gave null, the
	 * unboxing would throw NullPointerException.
	 */
	public boolean canGoBack() {
		CanGoBackTask task = new CanGoBackTask(this);

		controls.schedule(task);
		return ((Boolean) task.getResult()).booleanValue();
	}

	public boolean canGoForward() {
		CanGoForwardTask task = new CanGoForwardTask(this);

		controls.schedule(task);
		return ((Boolean) task.getResult()).booleanValue();
	}

	public void goBack() {
		controls.schedule(new GoBackTask(this));
	}

	public void goForward() {
		controls.schedule(new GoForwardTask(this));
	}

	public void reload(int type) {
		controls.schedule(new ReloadTask(this, type));
	}

	public String getTitle() {
		GetTitle titleTask = new GetTitle(this);

		controls.schedule(titleTask);
		return (String) titleTask.getResult();
	}

	public String getURL() {
		GetUrl urlTask = new GetUrl(this);

		controls.schedule(urlTask);
		return (String) urlTask.getResult();
	}

	/**
	 * Focus is moved into the widget first, so the clipboard command acts on the native selection.
	 */
	public void copy() {
		grabFocus();
		controls.schedule(new CopyTask(this));
	}

	public void selectAll() {
		grabFocus();
		controls.schedule(new SelectAllTask(this));
	}

	public void cut() {
		grabFocus();
		controls.schedule(new CutTask(this));
	}

	/**
	 * Converts bytes with the platform default charset; any exception is swallowed and nothing is
	 * loaded.
	 */
	public void loadHTML(byte[] content, String baseUrl) {

		try {
			String data = new String(content);
			loadHTML(data, baseUrl);
		} catch (Exception ee) {
		}
	}

	/**
	 * readAllBytes reads to end of stream; the stream is not closed here and read errors are
	 * dropped silently.
	 */
	public void loadHTML(InputStream stream, String baseUrl) {

		try {
			byte[] content = stream.readAllBytes();

			loadHTML(content, baseUrl);
		} catch (Exception ee) {
		}
	}

	/**
	 * baseUrl goes through normalizePath, so a null baseUrl throws NullPointerException before
	 * anything is queued.
	 */
	public void loadHTML(String content, String baseUrl) {

		controls.schedule(new LoadHtmlTask(this, content,
				normalizePath(baseUrl)));
	}

	public void print(int direction) {
		controls.schedule(new PrintTask(this, direction));
	}

	public boolean isPopup() {
		return false;
	}

	public void showAboutBox() {
		controls.schedule(new ShowAboutBoxTask(this));
	}

	public void enableCookies() {
		setCookieMode(COOKIE_ACCEPT_ALL);
	}

	public void disableCookies() {
		setCookieMode(COOKIE_ACCEPT_NONE);
	}

	/**
	 * Blocks on a native cookie-mode query; any mode other than COOKIE_ACCEPT_NONE counts as
	 * enabled.
	 */
	public boolean isCookiesEnabled() {
		if (getCookieMode() == COOKIE_ACCEPT_NONE) {
			return false;
		}
		return true;
	}

	public History getHistory() {
		return browseHistory;
	}

	/**
	 * Creates one setting per slot and stamps each with its protocol, so later lookups by index
	 * and by protocol agree.
	 */
	protected void initProxy() {
		for (int i = 0; i < 6; i++) {
			proxyServers[i] = new ProxySetting();
		}
		proxyServers[0].setProtocol(ProxySetting.PROTOCOL_HTTP);
		proxyServers[1].setProtocol(ProxySetting.PROTOCOL_FTP);
		proxyServers[2].setProtocol(ProxySetting.PROTOCOL_HTTPS);
		proxyServers[3].setProtocol(ProxySetting.PROTOCOL_SOCKS);
		proxyServers[4].setProtocol(ProxySetting.PROTOCOL_GOPHER);
		proxyServers[5].setProtocol(ProxySetting.PROTOCOL_ALL);

		proxyEnabled = false;
		if (offscreenCount != 0) {
			MozillaPopupLinux.debugMode++;
		}
	}

	/**
	 * The local flag is set without waiting for the task, so isProxyEnabled reports the last
	 * request rather than a confirmed native state.
	 */
	public void enableProxy() {
		controls.schedule(new ProxyEnableTask(this, 1));

		proxyEnabled = true;
	}

	public void disableProxy() {
		controls.schedule(new ProxyEnableTask(this, 3));

		proxyEnabled = false;
	}

	public boolean isProxyEnabled() {
		return proxyEnabled;
	}

	/**
	 * Returns a copy, so callers cannot change the stored slot; any unlisted protocol value falls
	 * to the default branch and gets a copy of the ALL slot at index 5.
	 */
	public ProxySetting getProxyProtocol(int protocol) {

		switch (protocol) {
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
		default:
			return new ProxySetting(proxyServers[5]);
		}

	}

	/**
	 * With debugMode zero, each single-protocol case updates only its own slot and breaks; a null
	 * setting throws at getProtocol.
	 */
	public void setProxyProtocol(com.melralix.ProxySetting setting) {
		switch (setting.getProtocol()) {
		case ProxySetting.PROTOCOL_HTTP:
			proxyServers[0] = new ProxySetting(setting);
			if (MozillaPopupLinux.debugMode == 0) {

				break;
			}
		case ProxySetting.PROTOCOL_FTP:
			proxyServers[1] = new ProxySetting(setting);
			if (MozillaPopupLinux.debugMode == 0) {
				break;
			}

		case ProxySetting.PROTOCOL_HTTPS:
			proxyServers[2] = new ProxySetting(setting);
			if (MozillaPopupLinux.debugMode == 0) {

				break;
			}

		case ProxySetting.PROTOCOL_SOCKS:
			proxyServers[3] = new ProxySetting(setting);
			if (MozillaPopupLinux.debugMode == 0) {

				break;
			}

		case ProxySetting.PROTOCOL_GOPHER:
			proxyServers[4] = new ProxySetting(setting);
			if (MozillaPopupLinux.debugMode == 0) {

				break;
			}

		// Overwrites all six slots with copies and then restores each slot's own protocol, so
		// getProxyProtocol(PROTOCOL_FTP) still reports FTP with the shared host settings.
		case ProxySetting.PROTOCOL_ALL:
			for (int i = 0; i < 6; i++) {
				proxyServers[i] = new ProxySetting(setting);
			}
			proxyServers[0].setProtocol(ProxySetting.PROTOCOL_HTTP);
			proxyServers[1].setProtocol(ProxySetting.PROTOCOL_FTP);
			proxyServers[2].setProtocol(ProxySetting.PROTOCOL_HTTPS);
			proxyServers[3].setProtocol(ProxySetting.PROTOCOL_SOCKS);
			proxyServers[4].setProtocol(ProxySetting.PROTOCOL_GOPHER);
			proxyServers[5].setProtocol(ProxySetting.PROTOCOL_ALL);
			break;
		default:
			break;
		}
		// The native task is queued even for an unknown protocol that changed no local slot.
		controls.schedule(new SetProxyProtocolTask(this, setting));
	}


	protected void saveProxyFile() {

	}

	public String getProxyBypasses() {
		GetProxyBypassesTask bypassTask = new GetProxyBypassesTask(this);

		controls.schedule(bypassTask);
		return (String) bypassTask.getResult();
	}

	public void setProxyBypasses(String bypasses) {
		controls.schedule(new SetProxyBypassesTask(this, bypasses));
	}

	public void autoconfigureProxy(String url) {
		controls.schedule(new AutoconfigureProxyTask(this, url));
	}

	public void setJavascriptEnabled(boolean enabled) {

		this.javaScriptEnabled = enabled;

		controls.schedule(new SetJavascriptEnabledTask(this, enabled));
	}

	public boolean getJavascriptEnabled() {
		return javaScriptEnabled;
	}

	/**
	 * Blocks for a native document pointer and wraps it in a new Document on every call; the
	 * wrapper is not added to documents.
	 */
	public com.melralix.dom.IDocument getDocument() {
		GetDocumentTask documentTask = new GetDocumentTask(this);

		controls.schedule(documentTask);

		int ptr = ((Integer) documentTask.getResult()).intValue();

		return new Document(ptr, controls, this);
	}

	public void addBrowserListener(com.melralix.event.BrowserListener listener) {
		browserManager.addListener(listener);
	}

	public void removeBrowserListener(com.melralix.event.BrowserListener listener) {
		browserManager.removeListener(listener);
	}

	public void addJavascriptListener(com.melralix.event.JavascriptListener listener) {
		javascriptManager.addListener(listener);
	}

	public void removeJavascriptListener(
			com.melralix.event.JavascriptListener listener) {
		javascriptManager.removeListener(listener);
	}

	public void addWindowListener(com.melralix.event.WindowListener listener) {
		windowManager.addListener(listener);
	}

	public void removeWindowListener(
			com.melralix.event.WindowListener listener) {
		windowManager.removeListener(listener);
	}

	public void addNetworkListener(
			com.melralix.event.NetworkListener listener) {
		networkManager.addListener(listener);
	}

	public void removeNetworkListener(
			com.melralix.event.NetworkListener listener) {
		networkManager.removeListener(listener);
	}

	public void addMouseListener(com.melralix.event.MouseListener listener) {
		mouseManager.addListener(listener);
	}

	public void removeMouseListener(
			com.melralix.event.MouseListener listener) {
		mouseManager.removeListener(listener);
	}

	public void addKeyListener(com.melralix.event.KeyListener listener) {
		keyManager.addListener(listener);
	}

	public void removeKeyListener(com.melralix.event.KeyListener listener) {
		keyManager.removeListener(listener);
	}

	/**
	 * Any existing file is deleted at once on the calling thread, while the save itself runs later
	 * on the queue thread.
	 */
	public void saveToFile(String path) {
		String normalizedPath = normalizePath(path);
		File currentFile = new File(normalizedPath);
		if (currentFile.exists()) {
			currentFile.delete();
		}

		controls.schedule(new SaveToFileTask(this, normalizedPath));
	}

	/**
	 * The native search reports 1 for a match and anything else counts as not found; focus is
	 * handed back to the widget after each search.
	 */
	public boolean findInPage(String needle, boolean matchCase,
			boolean wrapAround, boolean direction) {
		FindInPageTask task = new FindInPageTask(this, needle, matchCase,
				wrapAround, direction, false);
		controls.schedule(task);
		int found = ((Integer) task.getResult()).intValue();
		focusGained(new FocusEvent(this, FocusEvent.FOCUS_GAINED));
		if (found == 1) {
			return true;
		} else {
			return false;
		}
	}

	public boolean findInPage(String needle, boolean matchCase,
			boolean wrapAround, boolean direction, boolean highlight) {
		FindInPageTask task = new FindInPageTask(this, needle, matchCase,
				wrapAround, direction, highlight);
		controls.schedule(task);
		int found = ((Integer) task.getResult()).intValue();
		focusGained(new FocusEvent(this, FocusEvent.FOCUS_GAINED));
		if (found == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The flag is remembered so propagateDocumentStop can turn editing back on after every page
	 * finishes loading.
	 */
	public void setHTMLEditingMode(boolean editingOn) {
		this.inEditMode = editingOn;
		controls.schedule(new SetEditingModeTask(this, editingOn));
	}

	public void setCookieMode(int mode) {
		controls.schedule(new SetCookieModeTask(this, mode));
	}

	public int getCookieMode() {
		GetCookieModeTask modeTask = new GetCookieModeTask(this);
		controls.schedule(modeTask);
		return ((Integer) modeTask.getResult()).intValue();
	}

	/**
	 * Listeners may mark the event; the return value is the block flag after all of them have run.
	 */
	public boolean promptOnPromptDialogPropogator(PromptEvent event) {
		promptManager.propogate(new PromptManager$PromptDialog(promptManager), event);
		return event.getBlockPromptDialog();
	}

	/**
	 * A URL on the blocked list marks the event before listeners run; listeners are still notified
	 * and may block it too, and the final flag decides.
	 */
	boolean shouldBlockLoad(BrowserEvent event) {
		if (blockedURLs.contains(event.getURL())) {
			event.blockLoad();
		}
		browserManager.propogate(browserManager.new BlockLoad(), event);
		return event.getBlockLoad();
	}

	void propagateUrlChange(BrowserEvent event) {
		browserManager.propogate(browserManager.new URLChange(), event);
	}

	void propagateTitleChange(BrowserEvent event) {
		browserManager.propogate(browserManager.new TitleChange(), event);
	}

	void propagateLinkChange(BrowserEvent event) {
		browserManager.propogate(browserManager.new LinkChange(), event);
	}

	void propagateBeforeNavigate(BrowserEvent event) {
		browserManager.propogate(browserManager.new BeforeNavigate(), event);
	}

	void propagateNavigationCanceled(BrowserEvent event) {
		browserManager.propogate(browserManager.new NavigationCanceled(),
				event);
	}

	void propagateStatusChange(JavascriptEvent jsEvent) {
		javascriptManager.propogate(new JavascriptManager$StatusChange(javascriptManager),
				jsEvent);
	}

	void propagateProgressChange(NetworkEvent nwEvent) {
		networkManager.propogate(networkManager.new ProgressChange(), nwEvent);
	}

	/**
	 * Frame documents belong to the previous page, so the list is emptied before listeners hear of
	 * the new load.
	 */
	void propagateDocumentLoad(NetworkEvent nwEvent) {
		documents.clear();
		networkManager.propogate(networkManager.new DocumentLoad(), nwEvent);
	}

	/**
	 * Listeners are told first, and then editing mode is requested again because a finished load
	 * leaves the new page out of editing.
	 */
	void propagateDocumentStop(NetworkEvent nwEvent) {
		networkManager.propogate(networkManager.new DocumentStop(), nwEvent);
		if (inEditMode == true) {
			controls.schedule(new SetEditingModeTask(this, true));
		}
	}

	void propagateNetworkStatus(NetworkEvent nwEvent) {
		networkManager.propogate(networkManager.new NetworkStatus(), nwEvent);
	}

	void propagateNetworkError(NetworkEvent nwEvent) {
		networkManager.propogate(networkManager.new NetworkError(), nwEvent);
	}

	/**
	 * Events carrying mutable request headers go to the header-intercept listeners; all others are
	 * reported as HTTP responses.
	 */
	void fireNetworkEvent(NetworkEvent nwEvent) {
		if (nwEvent.getMutableRequestHeaders() != null) {
			propagateHttpInterceptHeaders(nwEvent);
		} else {
			propagateHttpResponse(nwEvent);
		}
	}

	void propagateHttpResponse(NetworkEvent nwEvent) {
		networkManager.propogate(networkManager.new NetworkHttpResponse(),
				nwEvent);
	}

	/**
	 * Each DOM key and mouse callback first goes through AWT's own dispatchEvent, so listeners
	 * added with Component methods see it, and then through the matching manager.
	 */
	public void domKeyDownPropogator(com.melralix.event.KeyEvent event) {
	
		dispatchEvent(event);
		
		keyManager.propogate(keyManager.new OnKeyDown(), event);

	}

	public void domKeyUpPropogator(com.melralix.event.KeyEvent event) {
	
		dispatchEvent(event);
		
		keyManager.propogate(keyManager.new OnKeyUp(), event);
		
	}

	public void domKeyPressPropogator(com.melralix.event.KeyEvent event) {
	
		dispatchEvent(event);
		
		keyManager.propogate(keyManager.new OnKeyPress(), event);
		
	}

	public void domClickPropogator(com.melralix.event.MouseEvent event) {
	
		dispatchEvent(event);
		
		mouseManager.propogate(mouseManager.new OnClick(), event);
		
	}

	public void domDblClickPropogator(com.melralix.event.MouseEvent event) {
	
		dispatchEvent(event);
		
		mouseManager.propogate(mouseManager.new OnDoubleClick(), event);
		
	}

	public void domMouseDownPropogator(com.melralix.event.MouseEvent event) {
	
		dispatchEvent(event);
		mouseManager.propogate(mouseManager.new OnMouseDown(), event);
		
	}

	public void domMouseUpPropogator(com.melralix.event.MouseEvent event) {
	
		dispatchEvent(event);
		
		mouseManager.propogate(mouseManager.new OnMouseUp(), event);
		
	}

	/**
	 * Mouse moves reach AWT dispatch only; no manager callback exists for them.
	 */
	public void domMouseMovePropogator(com.melralix.event.MouseEvent event) {
	
		dispatchEvent(event);
		
	}

	/**
	 * With no window listeners, the popup is sized to the requested width and height here; with
	 * debugMode zero listeners are then not called at all.
	 */
	void propagateNewWindow(com.melralix.event.WindowEvent event,MozillaPopupLinux popup) {
		
		
		if (windowManager.noListeners()) {
			popup.resizeWindow(event.getWidth(), event.getHeight()); 
			if (MozillaPopupLinux.debugMode == 0) {
				return;
			}
		}
		windowManager.propogate(windowManager.new NewWindow(), event);
		
	}

	void propagateWindowResize(com.melralix.event.WindowEvent event) {
		windowManager.propogate(windowManager.new WindowResize(), event);
		
	}

	void propagateWindowDestroy(com.melralix.event.WindowEvent event) {
		windowManager.propogate(windowManager.new WindowDestroy(), event);
		
	}

	void propagateCheckBoxChecked(DOMEvent domEvent) {
		domManager.propogate(domManager.new CheckBoxChecked(), domEvent);
		
	}

	void propagateCheckBoxUnchecked(DOMEvent domEvent) {
		domManager.propogate(domManager.new CheckBoxUnchecked(), domEvent);
		
	}

	void propagateRadioSelected(DOMEvent domEvent) {
		domManager.propogate(domManager.new RadioSelected(), domEvent);
		
	}

	void propagateInputTextChanged(DOMEvent domEvent) {
		domManager.propogate(domManager.new InputTextChanged(), domEvent);
		
	}

	void propagateButtonClicked(DOMEvent domEvent) {
		domManager.propogate(domManager.new ButtonClicked(), domEvent);
		
	}

	void propagateHttpInterceptHeaders(NetworkEvent nwEvent) {
		networkManager.propogate(networkManager.new NetworkHttpInterceptHeaders(),
				nwEvent);
		
	}

	/**
	 * Only stores the flag; no native task is queued here.
	 */
	public void allowPopups(boolean allow) {
		popupsOn = allow;
		
	}

	public boolean getAllowPopups() {
		return popupsOn;
	}

	public void cancelSave() {
	
	}

	/**
	 * Key presses while focused are sent to the native widget with their code, modifiers, time and
	 * character; with debugMode zero that ends handling.
	 */
	public void eventDispatched(AWTEvent msg) {

		java.awt.event.KeyEvent event = (java.awt.event.KeyEvent) msg;

		if (hasFocus && event.getID() == java.awt.event.KeyEvent.KEY_PRESSED) {

			controls.schedule(new KeyEventTask(this, event.getID(),
					event.getKeyCode(), event.getModifiers(), event.getWhen(),
					event.getKeyChar()));
			
			if (MozillaPopupLinux.debugMode == 0) {
				return;
			}
			
		}
		
		// Continues only when a system property, read with a default value, starts with a given
		// prefix; otherwise the event is dropped.
		if (System.getProperties().getProperty(decodeString(""), decodeString("")).startsWith(decodeString(
                "")) == false) {
			return;
		}

		if (event.getSource() == this) {
			
			// forward the key to the focused Swing component of the enclosing window
			Container ancestor = getParent();

			while (ancestor != null && !(ancestor instanceof Window)) {
				ancestor = ancestor.getParent();
			}
			if (ancestor instanceof Window == false) {
				return;
			}

			// Only a JComponent focus owner receives the copy; any other owner type, or no owner,
			// ends handling.
			Component focusCompo = ((Window) ancestor).getFocusOwner();
			if (!(focusCompo instanceof JComponent)) {
				return;
			}

			// A new KeyEvent with the focus owner as source is built, since the original event's
			// source is this canvas.
			java.awt.event.KeyEvent eventToFire = new java.awt.event.KeyEvent(
					focusCompo, event.getID(), event.getWhen(), event
							.getModifiers(), event.getKeyCode(), event.getKeyChar());

			((JComponent) focusCompo).dispatchEvent(eventToFire);

			return;
		}
	}

	/**
	 * A null licensee is rejected at once; the key is passed on without any check.
	 */
	public void setLicense(String licensee, String key) {

		if (licensee == null) {
			throw new NullPointerException();
		}

		NativeMozillaLibrary.setRegistration(licensee, key);
	}

	public void addPrintListener(
			com.melralix.event.PrintListener listener) {
	
	}

	public void removePrintListener(
			com.melralix.event.PrintListener listener) {
	
	}

	public void enableDefaultContextMenu(boolean value) {
	}

	public boolean getDefaultContextMenuStatus() {
		return false;
	}

	public byte[] getFullBinaryPOSTData() {
		return null;
	}

	public boolean getHTMLEditingMode() {
		return inEditMode;
	}

	public boolean getPopupParentWindow() {
		return false;
	}

	public String[] getPrinterNames() {
		return null;
	}

	public void EventsFireStatus(boolean on) {
	
	}

	public Canvas getCanvas() {
		return this;
	}

	public boolean getStatusBar() {
		return false;
	}

	public boolean isDebugMessages() {
		return false;
	}

	public boolean isScrollBarsVisible() {
		return showScrollBars;
	}

	public void loadURL(
			int flags, 
			String url,
			byte[] postData, 
			String reserved, 
			String mimeType) { 

		// Null post data becomes an empty array, so the task always gets a non-null array.
		if (postData == null) {
			postData = "".getBytes(); 
		}

		controls.schedule(new LoadUrlWithDataTask(this, flags, url, postData,
				reserved, mimeType));
	}

	public void openFileWithApp(String fileName, String parameters) {
	}

	public void paste() {
		grabFocus();
		controls.schedule(new PasteTask(this));
	}

	public void print(int flags, String printerName) {
	}

	public int printPreview() {
		return 0;
	}

	/**
	 * Waits for the native save to finish, but always returns 1 whatever the task reported.
	 */
	public int savePageToBitmapImage(String path, boolean useAlpha) {

		SavePageToBitmapTask bitmapTask = new SavePageToBitmapTask(this,
				normalizePath(path), useAlpha);

		controls.schedule(bitmapTask);
		bitmapTask.getResult();
		return 1;
	}

	/**
	 * The type and encoding arguments are ignored; only the path is used.
	 */
	public void saveToFile(String type, String path, boolean useEncoding) {
		saveToFile(normalizePath(path));
	}

	public void setDebugMessages(boolean value) {
	}

	public void setPopupParentWindow(boolean value) {
	}

	public void setStatusBar(boolean value) {
	}

	public void showScrollBars(boolean value) {
		showScrollBars = value;
		controls.schedule(new SetShowScrollBars(this, value));
	}

	public void useDefaultProfile(boolean value) {
	}

	public String getMozillaVersion() {
		return decodeString("");
	}

	public Dimension getMinimumSize() {
		return new Dimension(1, 1);
	}

	public Dimension getPreferredSize() {
		return prefSize;
	}

	public boolean getHTTPSDialog() {
		return showSecurity;
	}

	/**
	 * showSecurity holds the inverse of the argument, so disableHTTPSDialog(true) makes
	 * getHTTPSDialog return false.
	 */
	public void disableHTTPSDialog(boolean value) {
		showSecurity = (!value);

		controls.schedule(new DisableHttpsDialogTask(this, value));
	}

	/**
	 * One preference name, matched without regard to case, is stored in BrowserFactory instead of
	 * being sent; with debugMode zero no native task is queued for it.
	 */
	public void setPrefProperty(String name, boolean value) {
		if (decodeString("").equalsIgnoreCase(name)) {
			BrowserFactory.interceptedBoolPref = value;
			if (MozillaPopupLinux.debugMode == 0) {
				return;
			}
		}
		controls.schedule(new SetBoolPrefTask(this, name, value));
	}

	public void setPrefProperty(String name, int value) {
		controls.schedule(new SetIntPrefTask(this, name, value));
	}

	/**
	 * As with the boolean variant, one name is kept in BrowserFactory as the pdf command rather
	 * than passed to the native side.
	 */
	public void setPrefProperty(String name, String value) {

		if (decodeString("").equalsIgnoreCase(name)) {
			BrowserFactory.pdfCommand = value;
			if (MozillaPopupLinux.debugMode == 0) {
				return;
			}
		}

		controls.schedule(new SetStringPrefTask(this, name, value));
	}

	/**
	 * The key is the map size before insertion, so the first image gets 0 and the second 1; the
	 * returned string is that number in decimal.
	 */
	public String makeImageUrl(BufferedImage image) {
		Integer number = new Integer(imgmap.size());
		imgmap.put(number, image);

		controls.schedule(new MakeImageUrlTask(this, number, image));

		return number.toString();
	}

	public void executeScript(String script) {
		controls.schedule(new ExecuteScriptTask(this, script));

	}

	public ScrollBarInfo getScrollBarInfo() {
		GetScrollBars bars = new GetScrollBars(this);

		controls.schedule(bars);
		return (ScrollBarInfo) bars.getResult();
	}

	public void scrollToY(int pos) {

		controls.schedule(new ScrollToY(this, pos));
		
	}

	public void scrollToX(int pos) {
		controls.schedule(new ScrollToX(this, pos));
	}

	public void removeImage(String url) {
	}

	/**
	 * Sends the data as the post body with flags 0; any exception is reported on standard output
	 * and not rethrown.
	 */
	public void httpPOST(String url, String urlEncodedData) {

		try {
			loadURL(0, url, urlEncodedData.getBytes(), "", decodeString(
                ""));
		
		} catch (Exception ee) {
			System.out.println(decodeString(""));
		}
		
	}

	/**
	 * The field name is normalized here and normalized again inside the four-argument method, and
	 * no extra form data is sent.
	 */
	public void httpPOST(String url, File file, String fieldName) {
		httpPOST(url, file, normalizePath(fieldName), "");
	}

	// Builds a multipart body from the form data and the file, then posts it.
	public void httpPOST(String url, File file, String fieldName,
			String otherFormData) {

		try {
			String boundary = decodeString(""); 

			String otherFormString = new String();
			// Extra form data gets its own boundary-led part ahead of the file part; when it is
			// empty, no such part is built.
			if (otherFormData.length() != 0) {
				otherFormString += decodeString("") + boundary;
				otherFormString += decodeString("");
				otherFormString += otherFormData;
			}

			String header = otherFormString + decodeString("")
					+ boundary
					+ decodeString("")
					+ normalizePath(fieldName)
					+ decodeString("")
					+ file.getName() + decodeString("")
					+ decodeString("");

			byte[] headerBytes = header.getBytes(decodeString(""));
			java.io.FileInputStream fis = new java.io.FileInputStream(file);
			java.io.BufferedInputStream bis = new java.io.BufferedInputStream(
					fis);
			// available() is used as the file length, and readFully then reads exactly that many
			// bytes.
			int size = bis.available();
			java.io.DataInputStream dis = new java.io.DataInputStream(bis);
			byte[] fileBytes = new byte[size];
			dis.readFully(fileBytes);

			dis.close();
			bis.close();
			fis.close();

			String terminatingString = decodeString("");
			// The body is header bytes, then file bytes, then the terminator. A 10-byte header,
			// 100-byte file and 6-character terminator give 116 bytes, with the file at indexes 10
			// to 109 and the terminator from index 110.
			int totalSize = size + headerBytes.length + terminatingString.length();
			
			byte[] finalByte = new byte[totalSize];
			for (int i = 0; i < headerBytes.length; i++) {
				finalByte[i] = headerBytes[i];
			}

			for (int i = 0, j = headerBytes.length; j < totalSize - terminatingString.length(); i++, j++) {
				finalByte[j] = fileBytes[i];
			}

			int k = 0;

			byte[] terminatingBytes = terminatingString.getBytes(decodeString(""));

			for (int j = size + headerBytes.length; j < totalSize; j++) {
				finalByte[j] = terminatingBytes[k];
				k++;
			}

			String contentType = new String(
					decodeString(""));

			// The boundary is appended to the content type, so the server can split the body at
			// the same marker the header used.
			loadURL(0, url, finalByte, "", contentType + boundary);

		} catch (Exception e) {
			System.out.println(decodeString(""));

		}

	}

	/**
	 * The native side reports the preference as an int, and only 1 is read as true.
	 */
	public boolean getBoolPrefProperty(String name) {

		GetBoolPrefTask task = new GetBoolPrefTask(this, name);

		controls.schedule(task);

		if (((Integer) task.getResult()).intValue() == 1) {
			return true;
		} else {
			return false;
		}
	}

	public boolean getdisableHTTPSDialog() {
		return showSecurity;
	}

	public int getIntPrefProperty(String name) {

		GetIntPref task = new GetIntPref(this, name);

		controls.schedule(task);

		return ((Integer) task.getResult()).intValue();
	}

	public String getStringPrefProperty(String name) {

		GetStringPref task = new GetStringPref(this, name);

		controls.schedule(task);

		return (String) task.getResult();
	}

	public void setPreferredSize(int newwidth, int newheight) {
		prefSize = new Dimension(newwidth, newheight);
		
	}

	/**
	 * The preference is sent inverted, so disableCache(true) stores false.
	 */
	public void disableCache(boolean flag) {
		setPrefProperty(decodeString(""), !flag);
	}

	/**
	 * Inverts the same preference back, so it agrees with disableCache(boolean).
	 */
	public boolean isCacheDisabled() {
		return !getBoolPrefProperty(decodeString(""));
	}

	public void addBlockedURL(String url) {
		
		blockedURLs.add(url);
	}

	
	public void addDOMListener(com.melralix.event.DOMListener listener) {
		
		domManager.addListener(listener);
	}

	
	/**
	 * The guard makes repeated calls, including the one from finalize, do nothing after the first.
	 */
	public void destroy() {
				
		if (isDestroyed() == false) { 
			
			setDestroyed(true); 

			// Off a thread with one particular name, the widget is closed through the queue and
			// the call waits for it; on that thread the native widget is killed directly.
			if (Thread.currentThread().getName().equals(
                        decodeString("")) == false) {

				CloseWidgetTask closeTask = new CloseWidgetTask(this);

				controls.schedule(closeTask);
				closeTask.getResult();
				BrowserFactory.browserClosed(this);
				if (MozillaPopupLinux.debugMode != 0) {
					NativeMozillaLibrary.killGtkWidget(getNativeHandle());
					BrowserFactory.browserClosed(this);
				} 
			} else {
				NativeMozillaLibrary.killGtkWidget(getNativeHandle());
				BrowserFactory.browserClosed(this);
			}
	
			// A zero handle makes removeNotify take its plain path afterwards.
			mozptr = 0;
		}
	}

	
	public int getScale() {
		
		return 0;
	}

	
	public boolean getScaleMode() {
		
		return false;
	}

	
	public String getSelectedText() {
		BrowserTask task = new SelectedTextTask(this, this);
		controls.schedule(task);
		return (String) task.getResult(); 
	}

	
	/**
	 * Removes only the first equal entry, so a URL added twice stays blocked after one removal.
	 */
	public void removeBlockedURL(String url) {
		for (int i = 0; i < blockedURLs.size(); i++) {
			if (url.equals(blockedURLs.elementAt(i))) {
				blockedURLs.remove(blockedURLs.elementAt(i));
				return;
			}
		}
	}

	
	public void removeDOMListener(com.melralix.event.DOMListener listener) {
		
		domManager.removeListener(listener);
		
	}

	
	public void setScale(int scaleType) {
		
	}

	
	public void setScaleMode(boolean scale) {
		
	}

	/**
	 * Wraps the current selection in a new element whose attribute carries the colour; nothing
	 * happens without a document or a selection.
	 */
	public void highlightSelectedText(Color color) {
		com.melralix.dom.IDocument doc = getDocument();

		if (doc != null) {
			com.melralix.dom.IRange oldRange = doc.getSelectionAsRange();

			if (oldRange != null) {
				com.melralix.dom.IElement span = doc
						.createElement(decodeString(""));

				// getRGB includes alpha, so opaque red gives "ffff0000", eight characters;
				// dropping the first two leaves "ff0000", uppercased to "FF0000". Colours with
				// zero alpha print fewer digits and are kept whole.
				String colorString = Integer.toHexString(color.getRGB());
				if (colorString.length() > 6) {
					colorString = colorString.substring(2, colorString.length());
				} 
				colorString = (new StringBuffer()).append("").append(
						colorString.toUpperCase()).toString();

				span.setAttribute(decodeString(""), decodeString(
                    "") + colorString, 0L);

				oldRange.surroundContents(span);
			}
		}
	}

	/**
	 * Only on the first call does it hook enclosing tabbed panes and possibly spawn early; later
	 * calls reattach a widget parked by removeNotify.
	 */
	public void addNotify() {
		
		super.addNotify();
		if (firstTime == true) { 

			Component parentTab = getParent();

			while (parentTab != null && !(parentTab instanceof JTabbedPane)) {
				parentTab = parentTab.getParent();
			}

			if (parentTab instanceof JTabbedPane) { 
				handleTabbedParent(parentTab);
			}

			// When the toolkit name contains a marker and no widget exists yet, the widget is
			// spawned here instead of waiting for paint; otherwise the first call returns.
			if (firstTimeCreate
					&& Toolkit.getDefaultToolkit().toString().indexOf(decodeString("")) != -1
					&& mozptr == 0 && isOffscreen == false) { 

				SpawnBrowserTask spawnTask = new SpawnBrowserTask(
						this);

				controls.schedule(spawnTask);

				mozptr = ((Integer) spawnTask.getResult())
						.intValue();
				firstTimeCreate = false;
				if (MozillaPopupLinux.debugMode == 0) {
					return;
				}
			} else {
				return;
			}
		}

		// Reattaches the parked widget and waits, so it is inside the canvas before the flag is
		// cleared.
		if (offscreenFromRemoveNotify) {
			PutInCanvasTask putTask = new PutInCanvasTask(this);
			controls.schedule(putTask);

			putTask.getResult();

			offscreenFromRemoveNotify = false;
		} 
	}



	// Shows or hides the canvas depending on the selected tab, for every enclosing tabbed pane.
	void handleTabbedParent(Component tab) {
		// Registers this canvas for tab changes and shows it only if it lies inside the selected
		// tab and has never been hidden before.
		if (tab instanceof JTabbedPane) {
			((JTabbedPane) tab).addChangeListener(this);

			Component selectedCompo = ((JTabbedPane) tab).getSelectedComponent();

			Component ancestor = getParent();

			while (ancestor != null && ancestor != selectedCompo) {
				ancestor = ancestor.getParent();
			}

			// The climb stops either at the selected component or at null, so the canvas is hidden
			// when it sits in an unselected tab.
			boolean hide = ancestor != selectedCompo;
			if (!hide && visibilityPending) {

				setVisible(true); 
				tabVisible = true;
				tabActive = true;
				hide = MozillaPopupLinux.debugMode != 0;
			}

			if (hide) {
				setVisible(false);
				tabVisible = false;
				tabActive = false;
				visibilityPending = false;
			}
		}

		// Repeats for the next tabbed pane further up. With an inner pane showing the canvas's tab
		// inside an outer pane showing another tab, the inner pass shows it and the outer pass
		// hides it and clears visibilityPending.
		Component ancestor = tab.getParent();

		while (ancestor != null && !(ancestor instanceof JTabbedPane)) {
			ancestor = ancestor.getParent();
		}
		if (ancestor instanceof JTabbedPane) { 
			handleTabbedParent(ancestor);
		}
	}


	/**
	 * Parks the native widget offscreen instead of losing it when the canvas leaves the hierarchy,
	 * so addNotify can bring it back.
	 */
	public void removeNotify() {

		// Already parked: returns without calling super.removeNotify again.
		if (offscreenFromRemoveNotify == true) { 
	
			return;
		}

		if (mozptr == 0) {
			
			super.removeNotify();
			return;
		}

		// Popups are not parked; their native side is told of destruction unless destroy has
		// already run.
		if (isPopup()) { 
			
			if (isDestroyed == false) {
				NativeMozillaLibrary.onBrowserDestruction(getNativeHandle());
			}

			super.removeNotify();
			return;
		}

		MoveOffscreenTask moveTask = new MoveOffscreenTask(this);
		
		controls.schedule(moveTask);

		// Waits for the move, so the widget has left the canvas before the AWT peer is released.
		moveTask.getResult();
		
		super.removeNotify(); 

		offscreenFromRemoveNotify = true;
		
	}

	public void setVisible(boolean visible) {
			
		super.setVisible(visible);
		
	}

	
	/**
	 * Sets two cache preferences to false; enableCache sets the same two to true.
	 */
	public void disableCache() {
		
		setPrefProperty(decodeString(""), false);
		setPrefProperty(decodeString(""), false);

	}

	
	public void enableCache() {
	
		setPrefProperty(decodeString(""), true);
		setPrefProperty(decodeString(""), true);
		
	}

	/**
	 * This canvas becomes a listener of the frame and of its component events, and a browser
	 * listener tied to the frame is added too.
	 */
	public void enableJInternalFrame(JInternalFrame ji) {

		ji.addInternalFrameListener(this);
	
		ji.addComponentListener(this);
		
		addBrowserListener(new InternalFrameBrowserListener(this, ji));
		
	}

	/**
	 * Synchronized, so overlapping calls are serialized; only the first call wraps the canvas in a
	 * LightWeightPanel.
	 */
	public synchronized void showingLightWeightDialog() {

		boolean initialPass = false;

		if (lightWeightPanel == null) {
			initialPass = true; 

		}

		if (lightWeightPanel == null) {
			frameParent = getParent();

			if (frameParent != null) { 

				// Finds the canvas's child index, so the wrapper can take its place at the same
				// position.
				for (int i = 0; i < frameParent.getComponentCount(); i++) {
					if (frameParent.getComponent(i) == this) { 
						componentIndex = i;
						if (MozillaPopupLinux.debugMode == 0) {
							break;
						}
					}
				}

				// The canvas moves into the wrapper at its old index; if it was never found among
				// the children, no wrapper is made.
				if (componentIndex != -99) {
					frameParent.remove(this);
					lightWeightPanel = new LightWeightPanel(this, null);

					lightWeightPanel.setLayout(new BorderLayout());

					frameParent.add(lightWeightPanel, componentIndex);
					lightWeightPanel.add(this);

					frameParent.validate();
					frameParent.repaint();

					lightWeightPanel
							.addComponentListener(new ComponentMoveListener(
									this));

				}
			}
		}

		LightWeightDialogTask task = new LightWeightDialogTask(this,
				initialPass);
		
		Thread thread = new Thread(task);

		// The first call runs the task on a new thread; later calls run it synchronously on the
		// caller's thread, because Thread.run runs on the current thread.
		if (initialPass) {
			thread.start();
			
			if (MozillaPopupLinux.debugMode != 0) {
				thread.run();
			}
		} else {
			thread.run();
		}
		thread = null;
		
	}

	/**
	 * Only when the depth reaches exactly zero and a wrapper exists is the canvas shown again and
	 * the wrapper's buffered image released.
	 */
	public synchronized void doneLightWeightDialog() {

		dialogDepth--; 

		if (dialogDepth == 0 && componentIndex != -99
				&& lightWeightPanel != null) {

			setVisible(true);

			if (lightWeightPanel == null) {
				return;
			}

			lightWeightPanel.setBuffered(null); 

			System.gc();

		}
		
		// Extra calls that push the depth below zero are clamped back to zero, and the show branch
		// above does not run for them.
		if (dialogDepth < 0) {
			dialogDepth = 0;
		}
	}

	/**
	 * Locates the canvas's index once, then swaps any snapshot label back out for the live canvas
	 * at that index.
	 */
	public void internalFrameActivated(InternalFrameEvent e) {
		if (componentIndex == -99) {
			frameParent = getParent();

			for (int i = 0; i < frameParent.getComponentCount(); i++) {
				if (frameParent.getComponent(i) == this) { 

					componentIndex = i;
					if (MozillaPopupLinux.debugMode == 0) {
						break;
					}
				}
			}

		}

		if (componentIndex != -99) {
			
			if (placeholderLabel != null) {
				frameParent.remove(placeholderLabel);
			}

			frameParent.add(this, componentIndex);
			setVisible(true);
		}
	}

	public void internalFrameClosed(InternalFrameEvent e) {
	}

	public void internalFrameClosing(InternalFrameEvent e) {
	}

	// Replaces the canvas with a snapshot image while the frame is inactive.
	public void internalFrameDeactivated(InternalFrameEvent e) {
		
		// Same one-time index lookup as internalFrameActivated, so both methods use the same slot
		// in frameParent.
		if (componentIndex == -99) {
			frameParent = getParent();

			for (int i = 0; i < frameParent.getComponentCount(); i++) {
				if (frameParent.getComponent(i) == this) { 
         
					componentIndex = i;
					if (MozillaPopupLinux.debugMode == 0) {
						break;
					}
				}
			}

		}

		if (componentIndex != -99) {
			// File names carry the counter; with the counter at 3 this writes snapshot 3, deletes
			// snapshot 2 and leaves the counter at 4.
			String fileName1 = BrowserFactory.getHomeDirectory()
                + File.separator + decodeString("")
                + File.separator + decodeString("") + screenshotCounter 
                + decodeString("");

			String fileName2 = null;
			if (screenshotCounter > 0) {

				fileName2 = BrowserFactory.getHomeDirectory()
                    + File.separator + decodeString("")
                    + File.separator + decodeString("") + (screenshotCounter - 1)
                    + decodeString("");
			}
		
			// savePageToBitmapImage waits for the native save, so the file exists when ImageIcon
			// reads it.
			savePageToBitmapImage(fileName1, false);

			screenshotCounter++;

			ImageIcon icon = new ImageIcon(fileName1);

			placeholderLabel = new JLabel(icon);

			frameParent.remove(this);
			frameParent.add(placeholderLabel, componentIndex);
			
			setVisible(false);

			File file = new File(fileName1); 

			// The current snapshot is kept until exit because the label may still draw it; only
			// the previous one is deleted now.
			file.deleteOnExit();
			
			if (fileName2 != null) { 
					
				file = new File(fileName2);
				file.delete(); 
			}
		}
		
	}

	public void internalFrameDeiconified(InternalFrameEvent e) {
	}

	public void internalFrameIconified(InternalFrameEvent e) {
	}

	public void internalFrameOpened(InternalFrameEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	/**
	 * Revalidates the parent, so a wrapper or label keeps up with the resized frame.
	 */
	public void componentResized(ComponentEvent e) {
		if (frameParent != null) {
			frameParent.validate();
			
		} 
	}

	public void componentShown(ComponentEvent e) {
	}

	public String executeScriptWithReturn(String script) {
		ExecuteScriptWithRet ret = new ExecuteScriptWithRet(this, script);
		controls.schedule(ret);
		return (String) ret.getResult();
	}

	public void disableClipping(boolean flag) {
	}

	public boolean isDisableClipping() {
		return true;
	}

	public void addDocument(com.melralix.dom.IDocument doc) {
		documents.add(doc);
	}

	/**
	 * Linear search by native pointer; returns null when no registered document matches.
	 */
	Document getFrameDocument(int ptr) {

		for (int i = 0; i < documents.size(); i++) {
			if (((Document) documents.elementAt(i)).getPointer() == ptr) {
				return (Document) documents.elementAt(i);
			}
		}

		return null;
	}

	public void setProxyAuthentication(String username, String password) {
		controls.schedule(new ProxyAuth(this, username, password));
	}

	/**
	 * Shows the canvas when the changed pane's selected tab contains it and, if the nearest
	 * enclosing tabbed pane is a different pane, that pane's selected tab contains it too.
	 */
	public void stateChanged(ChangeEvent ce) {

		JTabbedPane pane = (JTabbedPane) ce.getSource();

		boolean changeState = false;

		Container ancestor = getParent();


		Component selectedCompo = pane.getSelectedComponent();

		while (ancestor != null && ancestor != selectedCompo) {
			ancestor = ancestor.getParent();
		}

		if (ancestor == selectedCompo) {
			changeState = true;
		} 

		if (changeState) {

			// an outer tabbed pane must also have the tab holding this canvas selected
			Container outerPane = this.getParent();

			while (outerPane != null && !(outerPane instanceof JTabbedPane)) {
				outerPane = outerPane.getParent();
			}
			if (outerPane instanceof JTabbedPane) {
				if (outerPane != pane) {

					Component outerSelected = ((JTabbedPane) outerPane)
							.getSelectedComponent();

					Container outerAncestor = this.getParent();

					while (outerAncestor != null && outerAncestor != outerSelected) {
						outerAncestor = outerAncestor.getParent();
					}
					if (outerAncestor != outerSelected) {
						changeState = false;

					}
				}
			}
		}

		if (changeState) {

			// Restores the visibility saved when the tab was last left, rather than always showing
			// the canvas.
			setVisible(wasVisible);
			tabActive = true;
			if (MozillaPopupLinux.debugMode == 0) {
				return;
			} 

		}

		// tabActive makes wasVisible be saved only once per leave, so a second change does not
		// overwrite it with the hidden state.
		if (tabActive) { 
			wasVisible = isVisible();

			setVisible(false);
			tabActive = false;
		} 
		
	}
		
	/**
	 * With a matching resource name, AWT focus is requested and, with debugMode zero, that is all;
	 * otherwise focusGained is called directly to focus the native widget.
	 */
	public void grabFocus() {

		if (BrowserFactory.resourceName.equals(decodeString(""))) {
			
			requestFocus();
			if (MozillaPopupLinux.debugMode == 0) {
				return;
			}

		}
		focusGained(new FocusEvent(this, FocusEvent.FOCUS_GAINED));
	}

	public void unGrabFocus() {
		nextFocus();
	}

	public String getCookie(String url) {
		GetCookieTask task = new GetCookieTask(this, url);
		controls.schedule(task);
		return (String) task.getResult();
	}

	public void setCookie(String url, String cookie) {
		controls.schedule(new SetCookieTask(this, url, cookie));
	}

	public void addPromptListener(PromptListener listener) {
		promptManager.addListener(listener);

	}

	public void removePromptListener(PromptListener listener) {
		promptManager.removeListener(listener);
	}

	/**
	 * Costs two blocking round trips, first for the URL and then for the cookie.
	 */
	public String getCookie() {
		return getCookie(getURL());
	}

	public void setCookie(String cookie) {
		setCookie(getURL(), cookie);

	}

	public void insertHTML(String text) {
		controls.schedule(new InsertHtmlTask(this, text));
	}

	public BufferedImage saveToBufferedImage(boolean useAlpha) {

		SavePageToBufferedTask bufferedTask = new SavePageToBufferedTask(this,
				useAlpha);

		controls.schedule(bufferedTask);

		return (BufferedImage) bufferedTask.getResult();

	}

	public void sendKeyPressToElement(int keyCode, int modifiers) {

		SendKeyPressTask keyTask = new SendKeyPressTask(this, keyCode,
				modifiers);

		controls.schedule(keyTask);

	}

	public void deleteCookies() {
		controls.schedule(new DeleteCookiesTask(this, this));

	}

	public synchronized boolean isDestroyed() {
		return isDestroyed;
	}

	public synchronized void setDestroyed(boolean isDestroyed) {
		this.isDestroyed = isDestroyed;
	}

	/**
	 * The listener is registered before the native task is queued, so it is in place when
	 * callbacks for the scheme arrive.
	 */
	public void registerProtocol(String protocol,
			ProtocolListener protocolCallback) {

		protocolManager.addListener(protocol, protocolCallback);

		controls.schedule(new ProtocolTask(this, protocol));
	}

	public void protocolOnStartRequest(int id, String url) {
		
		controls.schedule(new ProtocolTask(this, id, url));
		
	}

	/**
	 * Passes the status code before the id, which selects the int-int constructor of ProtocolTask.
	 */
	public void protocolOnStopRequest(int id, int statusCode) {
		
		controls.schedule(new ProtocolTask(this, statusCode, id));
		
	}

	public void protocolOnDataAvailable(byte[] data, int id) {
		
		controls.schedule(new ProtocolTask(this, id, data));
		
	}

	/**
	 * The scheme is the text before the first colon; a URL without a colon makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	void dispatchProtocolEvent(ProtocolEvent event) {
		String url = event.getURL();
		
		String protocol = url.substring(0, url.indexOf(':'));
		
		protocolManager.onOpen(protocol, event);
		
	}

	public IElement getElementAtCaretPosition(boolean makeTextSelection) {

		return null;
	}

	/**
	 * Static: uses the shared BrowserFactory queue and passes a null canvas, so no browser
	 * instance is needed.
	 */
	public static void generateWebPageImageOffscreen(String url,
			String fileName) {
		BrowserFactory.controls.schedule(new GenerateOffscreenImageTask(null,
				url, fileName));
	}

	public void decreaseTextZoom() {
		controls.schedule(new DecreaseZoomTask(this, this));
	}

	public void increaseTextZoom() {
		controls.schedule(new IncreaseZoomTask(this, this));
	}

	public boolean setHomeDirectory(final String dir) {
		return BrowserFactory.setHomeDirectory(dir);
	}

	public String getHomeDirectory() {
		return BrowserFactory.getHomeDirectory();
	}

	public Dimension getPageSize() {
		GetPageSize size = new GetPageSize(this);
		controls.schedule(size);

		return (Dimension) size.getResult();
	}

	public void enableImageLoading(boolean flag) {
		EnableLoadImages images = new EnableLoadImages(this, flag);
		controls.schedule(images);
	}

	public void importCertificate(X509Certificate certificate, boolean overwrite) {
		ImportCertificate task = new ImportCertificate(this,
				certificate, overwrite);
		controls.schedule(task);	
	}

	/**
	 * Certificate queries block for their result; the import, trust and delete commands are queued
	 * and return at once.
	 */
	public String[] getCertificateNameList() {
		GetCertificateNameList list = new GetCertificateNameList(this);
		controls.schedule(list);
		return (String[]) list.getResult();
	}

	public X509Certificate getCertificateByName(String name) {
		GetCertificate certificate = new GetCertificate(this, name);
		controls.schedule(certificate);
		return (X509Certificate) certificate.getResult();
	}

	public X509Certificate[] getCertificates() {
		GetCertificates certificates = new GetCertificates(this);
		controls.schedule(certificates);
		return (X509Certificate[]) certificates.getResult();
	}

	public void setCertificateTrust(X509Certificate certificate,
			boolean trusted) {
		SetCertificateTrust trust = new SetCertificateTrust(this,
				certificate, trusted);
		controls.schedule(trust);
			
	}

	public void deleteCertificate(X509Certificate certificate) {
		DeleteCertificate task = new DeleteCertificate(this,
				certificate);
		controls.schedule(task);
	}

	// XORs each character with a key that cycles every five positions.
	private static String decodeString(String input) {
		
		// XOR is its own inverse, so applying the method twice returns the input; the length never
		// changes, and position 7 uses the key for 7 % 5 = 2.
		char[] gibberish = input.toCharArray();
		int length = gibberish.length;
		
		for (int i = 0; i < length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 43;
				break;
			case 1:
				key = 61;
				break;
			case 2:
				key = 30;
				break;
			case 3:
				key = 57;
				break;
			default:
				key = 10;
				break;
			}
			gibberish[i] = (char) (gibberish[i] ^ key);
		}
		
		return new String(gibberish);
	}
}
