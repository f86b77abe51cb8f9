/*
 * A Swing/AWT canvas fronting a native browser view, in which nearly every public operation wraps
 * its arguments in a task object and hands it to the shared ControlQueue. Query methods schedule a
 * result-carrying task, then return or convert what its getResult yields, such as an Integer of 1
 * becoming true or DER bytes becoming an X509Certificate. Settings for popups, cookies, editing
 * mode, JavaScript, the HTTPS dialog and proxies are also mirrored in fields, so their getters
 * answer locally without a task. Component hooks (addNotify, paint, setBounds, setSize, focus and
 * hierarchy events) forward state to the native side through sendMessage or tasks. Embedded
 * strings pass through decode, a fixed XOR transform, before use.
 */
package com.melralix.osx;

import com.melralix.History;
import com.melralix.IMozillaBrowserCanvas;
import com.melralix.ProxySetting;
import com.melralix.ScrollBarInfo;
import com.melralix.dom.IDocument;
import com.melralix.dom.IElement;
import com.melralix.dom.IRange;
import com.melralix.dom.osx.Document;
import com.melralix.event.HistoryListener;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The canvas is its own focus and hierarchy-bounds listener, registered in the constructor, so
 * those AWT events turn directly into queued tasks or repaints.
 */
public class MozillaBrowserCanvasOSX extends NativeBrowserCanvas implements
		IMozillaBrowserCanvas, FocusListener, HierarchyBoundsListener {

	/**
	 * Every task this canvas creates is scheduled here; it is the same queue handed to the
	 * superclass constructor.
	 */
	ControlQueue queue;
	/**
	 * Static, so image ids from makeImageUrl are unique across all canvases rather than per
	 * canvas; keys are Integer ids and values the registered BufferedImages.
	 */
	static protected HashMap imgmap = new HashMap();

	/**
	 * Last mode given to setCookieMode; getCookieMode and isCookiesEnabled read it instead of
	 * asking the native side.
	 */
	protected int cookieMode;

	/**
	 * Last value passed to setProxyBypasses, or null if it was never called.
	 */
	protected String proxyBypassess;

	protected boolean popupsEnabled;

	protected boolean showSecurity;

	protected boolean editingModeEnabled;

	/**
	 * The constructor replaces this instance before registering it with a HistoryListener, so
	 * getHistory returns the object that listener is given.
	 */
	protected History browseHistory = new History();

	/**
	 * True only for canvases built with the one-argument constructor; paint consumes it to run
	 * one-time setup on the first paint.
	 */
	protected boolean firstTime;

	/**
	 * Set at the end of addNotify; until then setSize only records the requested size.
	 */
	protected boolean addedNotify = false;

	/**
	 * -1 in newSizeX and newSizeY means no size has been recorded by setSize.
	 */
	protected int newSizeX = -1;

	protected int newSizeY = -1;

	/**
	 * Written by focusGained and focusLost after each one schedules its task.
	 */
	protected boolean hasFocus = false;

	/**
	 * Native browser handle, where 0 means none yet; createNSView creates one only while this is
	 * still 0.
	 */
	protected int mozilla = 0;
	protected int mozilla_browser = 0;

	/**
	 * Maintained by addBlockedURL and removeBlockedURL; a BlockedURLListener registered in the
	 * constructor is given this canvas.
	 */
	protected Vector blockedURLs = new Vector();

	int getMozilla() {
		return mozilla;
	}

	int getMozillaBrowser() {
		return mozilla_browser;
	}

	/**
	 * Sets the default flags, then registers the history listener, this canvas as focus and
	 * hierarchy listener, and the blocked-URL listener, in that order; the handle stays 0 so a
	 * native browser is created on demand.
	 */
	MozillaBrowserCanvasOSX(ControlQueue queue) {
		super(queue);
		firstTime = true;
		this.queue = queue;
		this.browseHistory = new History();
		this.popupsEnabled = true;
		this.showSecurity = true;
		this.javascriptEnabled = true;
		this.editingModeEnabled = false;
		this.cookieMode = COOKIE_ACCEPT_ALL;
		initProxy();
		addBrowserListener(new HistoryListener(browseHistory));
		addFocusListener(this);
		addHierarchyBoundsListener(this);
		addBrowserListener(new BlockedURLListener(this));
		this.mozilla = 0;
	}

	MozillaBrowserCanvasOSX(ControlQueue queue, int mozilla, int browser,
			int width, int height) {
		// Runs all default setup first, so the handle assignments below are not overwritten by the
		// one-argument constructor's reset of mozilla to 0.
		this(queue);
		// A canvas wrapping an existing native browser skips the first-paint setup in paint.
		firstTime = false;
		this.mozilla = mozilla;
		this.mozilla_browser = browser;
	}

	public Dimension getMaximumSize() {
		// Lets layout managers stretch the canvas as far as a Java short allows.
		return new Dimension(32767, 32767);
	}

	/**
	 * Lazily creates the native browser; repeated calls return the same handle, and a canvas
	 * constructed with a nonzero handle never creates one.
	 */
	public int createNSView() {
		if (mozilla == 0)
			mozilla = NativeMozillaLibrary.createBrowser();
		return mozilla;
	}

	/**
	 * Finds the marker string from decode case-insensitively and rewrites every '/' or '\\' after
	 * it to File.separatorChar, leaving the text up to the marker's end unchanged; with no match
	 * idx stays -1 and the scan covers the whole path.
	 */
	private static String toNativePath(String path) {
		String bundlePath = decode("");
        int idx = path.toLowerCase().indexOf(bundlePath.toLowerCase());
        // For a 4-character marker found at index 3, idx becomes 6 (its last character), and the
        // pre-increment below starts the scan at index 7.
        if (idx >= 0)
            idx += (bundlePath.length() - 1);
        char[] chars = path.toCharArray();
        while (true) {
            idx++;
            if (idx >= chars.length) break;
            char ch = chars[idx];
            if ((ch == '/') || (ch == '\\'))
                chars[idx] = File.separatorChar;
        }
        return new String(chars);
	}

	public void setBounds(int x, int y, int width, int height) {
		// AWT bounds are updated first, then the same rectangle goes to the native side so the
		// view follows the component.
		super.setBounds(x, y, width, height);
		sendMessage(10, new java.awt.Rectangle(x, y, width, height));
	}

	public void loadURL(String url) {
		// Only queues the load; the method returns before any page is loaded.
		queue.schedule(new LoadUrlTask(this, url));
	}

	public void addNotify() {
		// The peer must exist before native setup; the profile path is sent only when the factory
		// has one, and the library path is always sent.
		super.addNotify();
		if (BrowserFactory.profilePathSet) {
			sendMessage(45, BrowserFactory.profilePath);
		}
		sendMessage(40, NativeMozillaLibrary.libraryPath);
		// From now on setSize passes straight through to the superclass.
		addedNotify = true;
	}

	public String getURL() {
		// The boolean flag comes from testing the current thread's name against a decoded prefix,
		// the same test most query methods below use.
		GetUrlTask task = new GetUrlTask(this,
				Thread.currentThread().getName().startsWith(decode("")));
		queue.schedule(task);
		return (String) task.getResult();

	}

	public void showThreads() {

	}

	public void paint(Graphics g) {
		// Sent on every paint; the first paint also sends a second message and hooks the enclosing
		// window.
		sendMessage(5, this);
		if (firstTime) {
			sendMessage(20, this);
			firstTime = false;
			Container comp = this.getParent();
			// Climbs while the current container has a parent and is not a Window; it stops at the
			// first Window or at the topmost container, and attaches a listener only if that stop
			// is a Window.
			while (true) {
				if (comp != null && comp.getParent() != null
						&& !(comp instanceof Window)) {
					comp = comp.getParent();
				} else {
					if (comp instanceof Window)
						((Window) comp)
								.addWindowFocusListener(new AncestorWindowFocusListener(
										this));
					break;
				}

			}

		}

	}

	public String getMozillaVersion() {
		return decode("");
	}

	public void saveToFile(String fileName) {
		// Any existing file is deleted synchronously before the save task is queued, and the
		// result of delete is not checked.
		File file = new File(fileName);

		if (file.exists())
			file.delete();

		queue.schedule(new TrailingDotStripTask(this, fileName));

	}

	public void allowPopups(boolean flag) {
		// The flag is stored locally before scheduling so getAllowPopups answers at once.
		popupsEnabled = flag;
		queue.schedule(new AllowPopupsTask(this, flag));

	}

	public void autoconfigureProxy(String URL) {
		queue.schedule(new AutoconfigureProxyTask(this, URL));

	}

	public void cancelSave() {

	}

	/**
	 * The native side reports an Integer; exactly 1 means true and any other value false.
	 */
	public boolean canGoBack() {
		boolean onApplicationThread = Thread.currentThread().getName()
				.startsWith(decode(""));
		CanGoBackTask task = new CanGoBackTask(this, onApplicationThread);
		queue.schedule(task);
		int result = ((Integer) task.getResult()).intValue();
		if (result == 1)
			return true;
		else
			return false;
	}

	public boolean canGoForward() {
		boolean onApplicationThread = Thread.currentThread().getName()
				.startsWith(decode(""));
		CanGoForwardTask task = new CanGoForwardTask(this, onApplicationThread);
		queue.schedule(task);
		int result = ((Integer) task.getResult()).intValue();
		if (result == 1)
			return true;
		else
			return false;
	}

	public void copy() {
		queue.schedule(new CopyTask(this));

	}

	public void cut() {
		queue.schedule(new CutTask(this));

	}

	public void disableCookies() {
		// Going through setCookieMode keeps the local field and native state changed together.
		this.setCookieMode(COOKIE_ACCEPT_NONE);
	}

	public void disableHTTPSDialog(boolean disable) {
		// Stores the inverse, since the argument disables the dialog while the field records
		// whether it is shown.
		showSecurity = (!disable);
		queue.schedule(new DisableHttpsDialogTask(this, disable));
	}

	public void disableProxy() {
		// The task is queued before the inherited proxyEnabled flag changes; enableProxy follows
		// the same order.
		queue.schedule(new DisableProxyTask(this));
		this.proxyEnabled = false;
	}

	public void enableCookies() {
		this.setCookieMode(COOKIE_ACCEPT_ALL);
	}

	public void enableProxy() {
		queue.schedule(new EnableProxyTask(this));
		this.proxyEnabled = true;
	}

	public void EventsFireStatus(boolean status) {

	}

	public boolean getAllowPopups() {
		return popupsEnabled;
	}

	public String getBrowserType() {
		return decode("");
	}

	public java.awt.Canvas getCanvas() {
		return this;
	}

	public String getCompanyName() {
		return decode("");
	}

	public IDocument getDocument() {
		boolean onApplicationThread = Thread.currentThread().getName()
				.startsWith(decode(""));
		GetDocumentTask task = new GetDocumentTask(this, onApplicationThread);
		queue.schedule(task);
		// A non-null result must be a com.melralix.dom.osx.Document or the cast throws; null
		// passes through.
		return (Document) task.getResult();
	}

	public byte[] getFullBinaryPOSTData() {
		return null;
	}

	public History getHistory() {
		return browseHistory;
	}

	public boolean getHTMLEditingMode() {
		return editingModeEnabled;
	}

	public boolean getHTTPSDialog() {
		return showSecurity;
	}

	public boolean getPopupParentWindow() {
		return false;
	}

	public String[] getPrinterNames() {
		return null;
	}

	public String getProductName() {
		return decode("");
	}

	public String getProxyBypasses() {
		return proxyBypassess;
	}

	/**
	 * Slots are 0 HTTP, 1 FTP, 2 HTTPS, 3 SOCKS, 4 GOPHER, 5 ALL; an unknown protocol falls back
	 * to slot 5, and a new ProxySetting is built from the slot.
	 */
	public ProxySetting getProxyProtocol(int protocol) {
		switch (protocol) {
		case ProxySetting.PROTOCOL_FTP:
			return new ProxySetting(proxyServers[1]);
		case ProxySetting.PROTOCOL_HTTP:
			return new ProxySetting(proxyServers[0]);
		case ProxySetting.PROTOCOL_HTTPS:
			return new ProxySetting(proxyServers[2]);
		case ProxySetting.PROTOCOL_SOCKS:
			return new ProxySetting(proxyServers[3]);
		case ProxySetting.PROTOCOL_GOPHER:
			return new ProxySetting(proxyServers[4]);
		case ProxySetting.PROTOCOL_ALL:
			return new ProxySetting(proxyServers[5]);
		default:
			return new ProxySetting(proxyServers[5]);
		}
	}

	public boolean getStatusBar() {
		return false;
	}

	public String getTitle() {
		boolean onApplicationThread = Thread.currentThread().getName()
				.startsWith(decode(""));
		GetTitleTask task = new GetTitleTask(this, onApplicationThread);
		queue.schedule(task);
		return (String) task.getResult();
	}

	public String getVersion() {

		return decode("");
	}

	public String getMelraLixVersion() {
		// Produces two label and value pairs, each ending in a newline.
		return (new StringBuffer(decode(""))).append(getMozillaVersion())
				.append("\n").append(decode("")).append(getVersion())
				.append("\n").toString();

	}

	public void goBack() {
		queue.schedule(new GoBackTask(this));
	}

	public void goForward() {
		queue.schedule(new GoForwardTask(this));
	}

	/**
	 * Only COOKIE_ACCEPT_NONE counts as disabled; every other mode, including unknown ones,
	 * reports enabled.
	 */
	public boolean isCookiesEnabled() {
		if (this.getCookieMode() == COOKIE_ACCEPT_NONE)
			return false;
		else
			return true;
	}

	public boolean isDebugMessages() {
		return false;
	}

	public boolean isPopup() {
		return false;
	}

	public boolean isProxyEnabled() {
		return proxyEnabled;
	}

	public boolean isScrollBarsVisible() {
		return true;
	}

	public void loadHTML(byte[] data, String URL) {
		try {
			// Bytes are decoded with the platform default charset; any exception below is caught
			// and dropped, so the caller gets no failure signal.
			String html = new String(data);
			loadHTML(html, toNativePath(URL));
		} catch (Exception ex) {

		}

	}

	/**
	 * Reads the whole stream, and the second argument is converted with toNativePath and passed on
	 * as the URL of the byte-array overload.
	 */
	public void loadHTML(InputStream stream, String encoding) {
		DataInputStream dis;
		try {
			dis = new DataInputStream(stream);
			byte[] data = dis.readAllBytes();
			loadHTML(data, toNativePath(encoding));
		} catch (Exception ex) {

		}

	}

	public void loadHTML(String data, String URL) {
		// Every loadHTML overload ends here, with the page URL converted by toNativePath before
		// the task is built.
		queue.schedule(new LoadHtmlTask(this, data, toNativePath(URL)));

	}

	public void loadURL(int loadFlags, String URL, byte[] postData,
			String contentTypeHeader, String referrer) {
		// Null post data becomes an empty array so the task always receives a non-null array.
		if (postData == null)
			postData = "".getBytes();
		queue
				.schedule(new LoadUrlTask(this, URL, postData, referrer,
						contentTypeHeader));

	}

	public void openFileWithApp(String fileName, String app) {

	}

	public void paste() {
		queue.schedule(new PasteTask(this));

	}

	public void print(int printFlags, String printerName) {

	}

	public void print(int printFlags) {
		queue.schedule(new PrintTask(this));

	}

	public int printPreview() {
		queue.schedule(new PrintPreviewTask(this));
		// The return value is 0 whatever the preview does.
		return 0;
	}

	public void reload(int reloadFlag) {
		queue.schedule(new ReloadTask(this, reloadFlag));

	}

	public int savePageToBitmapImage(String fileName, boolean saveBackgrounds) {

		boolean onApplicationThread = Thread.currentThread().getName()
				.startsWith(decode(""));
		ResultTask task = new SavePageTask(this, toNativePath(fileName), saveBackgrounds,
				onApplicationThread);
		queue.schedule(task);
		// The result is read and discarded; the method then returns 1 regardless of it.
		task.getResult();

		return 1;
	}

	public void saveToFile(String URL, String fileName, boolean promptUser) {
		// Delegates to the single-argument version with the path converted by toNativePath.
		saveToFile(toNativePath(fileName));
	}

	public void selectAll() {
		queue.schedule(new SelectAllTask(this));

	}

	public void setDebugMessages(boolean debugMessages) {

	}

	public void setHTMLEditingMode(boolean htmlEditingMode) {
		this.editingModeEnabled = htmlEditingMode;
		queue.schedule(new SetEditingModeTask(this, htmlEditingMode));

	}

	public boolean getJavascriptEnabled() {
		return javascriptEnabled;
	}

	public void setJavascriptEnabled(boolean javascriptEnabled) {
		this.javascriptEnabled = javascriptEnabled;
		queue.schedule(new SetJavascriptTask(this, javascriptEnabled));
	}

	public void setLicense(String licensee, String key) {
		BrowserFactory.setLicenseData(licensee, key);

	}

	public void setPopupParentWindow(boolean includePopupWindow) {

	}

	public void setProxyBypasses(String bypasses) {
		this.proxyBypassess = bypasses;
		queue.schedule(new SetProxyBypassesTask(this, bypasses));

	}

	public void setProxyProtocol(ProxySetting proxySettings) {

		// Stores a new ProxySetting in the slot used by getProxyProtocol; a protocol outside the
		// listed cases changes no slot, but the task is still queued.
		switch (proxySettings.getProtocol()) {
		case ProxySetting.PROTOCOL_FTP:
			proxyServers[1] = new ProxySetting(proxySettings);
			break;
		case ProxySetting.PROTOCOL_HTTPS:
			proxyServers[2] = new ProxySetting(proxySettings);
			break;
		case ProxySetting.PROTOCOL_GOPHER:
			proxyServers[4] = new ProxySetting(proxySettings);
			break;
		case ProxySetting.PROTOCOL_SOCKS:
			proxyServers[3] = new ProxySetting(proxySettings);
			break;
		case ProxySetting.PROTOCOL_HTTP:
			proxyServers[0] = new ProxySetting(proxySettings);
			break;
		case ProxySetting.PROTOCOL_ALL:
			// PROTOCOL_ALL fills all six slots, then retags each with its own slot's protocol so
			// later per-protocol lookups report the right type.
			for (int i = 0; i < 6; i++)
				proxyServers[i] = new ProxySetting(proxySettings);
			proxyServers[0].setProtocol(ProxySetting.PROTOCOL_HTTP);
			proxyServers[1].setProtocol(ProxySetting.PROTOCOL_FTP);
			proxyServers[2].setProtocol(ProxySetting.PROTOCOL_HTTPS);
			proxyServers[3].setProtocol(ProxySetting.PROTOCOL_SOCKS);
			proxyServers[4].setProtocol(ProxySetting.PROTOCOL_GOPHER);
			proxyServers[5].setProtocol(ProxySetting.PROTOCOL_ALL);
			break;
		}

		queue.schedule(new SetProxyProtocolTask(this, proxySettings));

	}

	public void setStatusBar(boolean visible) {

	}

	public void showAboutBox() {
		queue.schedule(new AboutBrowserTask(this));

	}

	public void showScrollBars(boolean flag) {
		queue.schedule(new ShowScrollBarsTask(this, flag));

	}

	public void stopLoad() {
		queue.schedule(new StopLoadTask(this));

	}

	public void useDefaultProfile(boolean value) {

	}

	public boolean findInPage(String search, boolean matchCase, boolean wrap,
			boolean backwards) {
		boolean onApplicationThread = Thread.currentThread().getName()
				.startsWith(decode(""));
		FindInPageTask task = new FindInPageTask(this, onApplicationThread,
				search, matchCase, wrap, backwards);
		queue.schedule(task);

		int result = ((Integer) task.getResult()).intValue();
		if (result == 1)
			return true;
		else
			return false;

	}

	public boolean findInPage(String search, boolean matchCase, boolean wrap,
			boolean backwards, boolean wholeWord) {
		boolean onApplicationThread = Thread.currentThread().getName()
				.startsWith(decode(""));
		FindInPageTask task = new FindInPageTask(this, onApplicationThread,
				search, matchCase, wrap, backwards, wholeWord);
		queue.schedule(task);
		int result = ((Integer) task.getResult()).intValue();
		if (result == 1)
			return true;
		else
			return false;
	}

	public void setCookieMode(int mode) {
		this.cookieMode = mode;
		queue.schedule(new SetCookieModeTask(this, mode));

	}

	public void setPrefProperty(String key, boolean value) {
		queue.schedule(new SetBoolPrefTask(this, key, value));

	}

	public void setPrefProperty(String key, int value) {
		queue.schedule(new SetBoolPrefTask(this, key, value));
	}

	public void setPrefProperty(String key, String value) {
		queue.schedule(new SetBoolPrefTask(this, key, value));

	}

	public int getCookieMode() {
		return this.cookieMode;
	}

	public String makeImageUrl(BufferedImage image) {
		// Probing starts at the map size and counts upward to the first free key; with keys {0, 2}
		// the size is 2, 2 is taken, so 3 is used.
		Integer key = new Integer(imgmap.size());
		while (imgmap.containsKey(key))
			key = new Integer(key.intValue() + 1);
		imgmap.put(key, image);
		queue.schedule(new ImageUrlTask(this, image, key));
		// The decimal string is the id that removeImage later parses back into the map key.
		return key.toString();
	}

	public void removeImage(String key) {
		// The key must be a decimal integer string, or the Integer constructor throws
		// NumberFormatException before anything is removed.
		Integer number = new Integer(key);
		imgmap.remove(number);
		queue.schedule(new RemoveImageTask(this, number));
	}

	public void executeScript(String script) {
		queue.schedule(new ExecuteScriptTask(this, script));
	}

	public void httpPOST(String URL, String fieldString) {
		try {
			// The field string becomes the POST body in the platform default charset; exceptions
			// are caught and only a message is printed.
			loadURL(0, URL, fieldString
					.getBytes(), "", decode(""));
		} catch (Exception ex) {
			System.out.println(decode(""));
		}

	}

	public void httpPOST(String URL, File file, String fieldName) {
		httpPOST(URL, file, toNativePath(fieldName), "");

	}

	public void httpPOST(String URL, File file, String fieldName, String parameter) {
		int i;
		try {
			// Builds a multipart body: optional parameter part, then the file part with field name
			// and file name, the file bytes, and a closing trailer, all around one boundary.
			String boundary = decode("");

			String start = new String();
			if (parameter.length() != 0)
				start = start + decode("")
						+ boundary + decode("")
						+ parameter;

			start = start + decode("")
					+ boundary + decode("") + toNativePath(fieldName);
			start = start + decode("")
					+ file.getName() + decode("");

			byte[] header = (start + decode("")).getBytes(decode(""));

			FileInputStream fis = new FileInputStream(file);
			BufferedInputStream bis = new BufferedInputStream(fis);
			int fileLen = bis.available();

			DataInputStream in = new DataInputStream(bis);

			byte[] body = new byte[fileLen];
			in.readFully(body);

			in.close();
			bis.close();
			fis.close();

			String end = decode("");

			// Total size is body plus header plus trailer; with a 100-byte header, 50-byte file
			// and 4-character trailer the array has 154 bytes.
			int postSize = fileLen + header.length + end.length();

			byte[] postresult = new byte[postSize];

			// Header fills indices 0 to 99 in that example, the body 100 to 149, and the trailer
			// 150 to 153.
			for (i = 0; i < header.length; i++) {
				postresult[i] = header[i];
			}

			for (i = 0; i < body.length; i++) // file data
			{
				postresult[i + header.length] = body[i];
			}
			byte[] tmp = end.getBytes(decode(""));
			for (i = body.length + header.length; i < postresult.length; i++) // end of POST
			{
				postresult[i] = tmp[i - body.length - header.length];
			}

			String contenttype = new String(
					decode(""));
			// The boundary appended here must match the one written into the body above.
			contenttype += boundary;
			loadURL(0, URL, postresult, "",
					contenttype); // loads with POST

		} catch (Exception ex) {
			System.out.println(decode(""));
		}

	}

	public void addBlockedURL(String URL) {
		blockedURLs.add(URL);
	}

	public void removeBlockedURL(String URL) {
		// Removes only the first entry equal to URL; URL must be non-null because equals is called
		// on it.
		for (int i = 0; i < blockedURLs.size(); i++) {
			if (URL.equals((String) blockedURLs.elementAt(i))) {
				blockedURLs.remove(blockedURLs.elementAt(i));
				return;
			}
		}

	}

	public ScrollBarInfo getScrollBarInfo() {
		boolean onApplicationThread = Thread.currentThread().getName()
				.startsWith(decode(""));
		GetReturnValueTask task = new GetReturnValueTask(this,
				onApplicationThread);
		queue.schedule(task);
		return (ScrollBarInfo) task.getResult();
	}

	public void scrollToX(int x) {
		// Both scroll methods use ScrollTask and differ only in the code passed with the
		// coordinate.
		queue.schedule(new ScrollTask(this, 510, x));
	}

	public void scrollToY(int y) {
		queue.schedule(new ScrollTask(this, 520, y));
	}

	public void highlightSelectedText(java.awt.Color color) {
		IDocument doc = getDocument();
		if (doc != null) {
			IRange range = doc.getSelectionAsRange();
			if (range != null) {
				IElement span = doc.createElement(decode(""));
				// For an opaque red, getRGB is 0xFFFF0000, giving "ffff0000", trimmed below to
				// "ff0000" and then uppercased to "FF0000".
				String hexColor = Integer.toHexString(color.getRGB());

				// strip the leading alpha byte if the hex string is longer than 6 digits
				if (hexColor.length() > 6)
					hexColor = hexColor.substring(2, hexColor.length());

				String value = hexColor.toUpperCase();
				String attrColor = decode("")
						+ value;
				span.setAttribute(decode(""), attrColor, 0L);
				// The new element wraps the current selection; nothing happens if there is no
				// document or no selection.
				range.surroundContents(span);
			}
		}
	}

	public void disableCache() {

		// Both cache preferences are set false here, and enableCache sets the same two to true.
		this.setPrefProperty(
				decode(""), false);
		this.setPrefProperty(
				decode(""), false);

	}

	public void enableCache() {
		this.setPrefProperty(
				decode(""), true);
		this.setPrefProperty(
				decode(""), true);

	}

	public String executeScriptWithReturn(String script) {
		boolean onApplicationThread = Thread.currentThread().getName()
				.startsWith(decode(""));

		ExecuteScriptWithReturn execute = new ExecuteScriptWithReturn(this,
				script, onApplicationThread);
		queue.schedule(execute);
		return (String) execute.getResult();

	}

	public void setSize(int x, int y) {
		// Before addNotify the size is only recorded and the superclass is not called.
		if (addedNotify == true) {
			super.setSize(x, y);
		} else {
			newSizeX = x;
			newSizeY = y;
		}
	}

	public void focusGained(FocusEvent e) {
		// Focus state goes to the native side as 1 for gained and 0 for lost.
		queue.schedule(new com.melralix.osx.FocusChangedTask(this, 1));
		hasFocus = true;

	}

	public void focusLost(FocusEvent e) {
		queue.schedule(new com.melralix.osx.FocusChangedTask(this, 0));
		hasFocus = false;

	}

	/**
	 * Registry searched by findDocument; each element must be a Document or the cast there throws.
	 */
	Vector documents = new Vector();

	public void addDocument(IDocument doc) {
		documents.add(doc);
	}

	/**
	 * Linear scan returning the first document whose pointer equals nsView, or null when none
	 * matches.
	 */
	Document findDocument(int nsView) {
		for (int i = 0; i < documents.size(); i++) {
			if (((Document) documents.elementAt(i)).getPointer() == nsView)
				return (Document) documents.elementAt(i);
		}
		return null;
	}

	public void setProxyAuthentication(String user, String password) {
		queue.schedule(new ProxyAuth(this, user, password));

	}

	boolean pending = false;

	public void ancestorMoved(HierarchyEvent e) {
	}

	public void ancestorResized(HierarchyEvent e) {
		// A parent resize only triggers repaints, which in turn reach the native side through
		// paint.
		repaint();
		repaint();
	}

	public BufferedImage saveToBufferedImage(boolean includeBackground) {
		// Here the thread test uses the AWT dispatch thread check instead of a thread-name prefix,
		// as do the certificate queries below.
		boolean onApplicationThread = EventQueue.isDispatchThread();

		ResultTask task = new SaveBufferedImageTask(this, includeBackground,
				onApplicationThread);
		queue.schedule(task);
		return (BufferedImage) task.getResult();
	}

	public void sendKeyPressToElement(int keyCode, int modifiers) {
		queue.schedule(new SendKeyPressTask(this, keyCode,
				modifiers));
	}

	public void deleteCertificate(X509Certificate certificate) {
		DeleteCertificate deleteCertificate = new DeleteCertificate(this,
				certificate);
		queue.schedule(deleteCertificate);
	}

	/**
	 * The native side returns DER-encoded bytes, which are parsed into an X509Certificate; a null
	 * result or a parse failure yields null.
	 */
	public X509Certificate getCertificateByName(String nickName) {

		GetCertificate getCert = new GetCertificate(this,
				SwingUtilities.isEventDispatchThread(), nickName);

		queue.schedule(getCert);

		byte[] derEncodedCert = (byte[]) getCert.getResult();
		X509Certificate ret = null;
		if (derEncodedCert != null) {
			try {
				ByteArrayInputStream bais = new ByteArrayInputStream(
						derEncodedCert);
				CertificateFactory cf = CertificateFactory
						.getInstance(decode(""));
				ret = (X509Certificate) cf.generateCertificate(bais);
				bais.close();
			} catch (Exception ex) {
				//if we couldn't create a Java X509Certificate from the array of bytes that we get back from the 
				//native code, we can't return it so we'll return a null value
			}
		}

		return ret;
	}

	public String[] getCertificateNameList() {
		GetCertificateNameList getCertNameList = new GetCertificateNameList(
				this, SwingUtilities.isEventDispatchThread());
		queue.schedule(getCertNameList);
		return (String[]) getCertNameList.getResult();
	}

	/**
	 * The array has one entry per native result, and entries that fail to parse stay null; a null
	 * native result gives a null array.
	 */
	public X509Certificate[] getCertificates() {
		GetCertificates getCerts = new GetCertificates(this,
				SwingUtilities.isEventDispatchThread());
		queue.schedule(getCerts);

		Object[] derEncodedCerts = (Object[]) getCerts.getResult();
		X509Certificate[] ret = null;
		if (derEncodedCerts != null) {
			ret = new X509Certificate[derEncodedCerts.length];
			for (int i = 0; i < derEncodedCerts.length; i++) {
				try {
					ByteArrayInputStream bais = new ByteArrayInputStream(
							(byte[]) derEncodedCerts[i]);
					CertificateFactory cf = CertificateFactory
							.getInstance(decode(""));
					ret[i] = (X509Certificate) cf.generateCertificate(bais);
					bais.close();
				} catch (Exception ex) {
					// This certificate can't be translated to an X509Certificate
				}
			}
		}
		return ret;
	}

	public void importCertificate(X509Certificate certificate, boolean trust) {
		ImportCertificate importCertificate = new ImportCertificate(this,
				certificate, trust);
		queue.schedule(importCertificate);
	}

	public void setCertificateTrust(X509Certificate x509Certificate,
			boolean trusted) {
		SetCertificateTrust setCertificateTrust = new SetCertificateTrust(this,
				x509Certificate, trusted);
		queue.schedule(setCertificateTrust);
	}

	/**
	 * XORs each character with a mask cycling through 19, 18, 81, 44, 126 by position mod 5, so
	 * position 7 uses 81; applying it twice restores the input because XOR is its own inverse.
	 */
	private static String decode(String encoded) {
		char[] ret = encoded.toCharArray();
		int mask;
		int chLen = ret.length;
		for (int i = 0; i < chLen; i++) {
			switch (i % 5) {
			case 0:
				mask = 19;
				break;
			case 1:
				mask = 18;
				break;
			case 2:
				mask = 81;
				break;
			case 3:
				mask = 44;
				break;
			default:
				mask = 126;
				break;
			}
			ret[i] = (char)(ret[i] ^ mask);
		}
		return new String(ret);
	}
}
