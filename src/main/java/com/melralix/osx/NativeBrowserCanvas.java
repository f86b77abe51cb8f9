/*
 * Holds the listener managers, proxy table and placeholder state for a native browser view
 * embedded in an AWT Canvas. Listeners register through the add/remove pairs. Events arriving from
 * the native side leave through the package-private fire methods, each of which builds one
 * propagator from its manager and hands it the event. Commands go the other way through
 * sendMessage as an integer code plus an argument, which the task classes also use. The
 * lightweight dialog pair swaps a placeholder in for the canvas and shows the canvas again once
 * runCount falls to zero.
 */
package com.melralix.osx;

import com.melralix.IBrowserCanvas;
import com.melralix.ProxySetting;
import com.melralix.event.BrowserEvent;
import com.melralix.event.BrowserListener;
import com.melralix.event.DOMEvent;
import com.melralix.event.DOMListener;
import com.melralix.event.JavascriptListener;
import com.melralix.event.KeyEvent;
import com.melralix.event.KeyListener;
import com.melralix.event.MouseEvent;
import com.melralix.event.MouseListener;
import com.melralix.event.NetworkEvent;
import com.melralix.event.NetworkListener;
import com.melralix.event.PrintListener;
import com.melralix.event.PromptEvent;
import com.melralix.event.PromptListener;
import com.melralix.event.ProtocolEvent;
import com.melralix.event.WindowEvent;
import com.melralix.event.WindowListener;
import com.melralix.event.internal.BrowserManager;
import com.melralix.event.internal.DOMManager;
import com.melralix.event.internal.JavascriptManager;
import com.melralix.event.internal.KeyManager;
import com.melralix.event.internal.MouseManager;
import com.melralix.event.internal.NetworkManager;
import com.melralix.event.internal.PromptManager;
import com.melralix.event.internal.PromptManager$PromptDialog;
import com.melralix.event.internal.ProtocolManager;
import com.melralix.event.internal.WindowManager;

import java.awt.Canvas;
import java.awt.Container;

import javax.swing.SwingUtilities;

/**
 * The OS X canvas a native browser view lives in: its listeners, its handles and its message channel to the view.
 */
public abstract class NativeBrowserCanvas extends Canvas implements IBrowserCanvas {

	protected boolean javascriptEnabled;

	protected boolean proxyEnabled;

	/**
	 * Six slots, one per protocol; initProxy fills them in the order HTTP, FTP, HTTPS, SOCKS,
	 * GOPHER, ALL, and until it runs every slot is null.
	 */
	protected ProxySetting[] proxyServers = new ProxySetting[6];

	protected BrowserManager browserManager = new BrowserManager();

	protected NetworkManager networkManager = new NetworkManager();

	/**
	 * Despite the general name, this manager holds only window listeners; addWindowListener,
	 * fireNewWindow and fireWindowResize all use it.
	 */
	protected WindowManager listeners = new WindowManager();

	protected MouseManager mouseManager = new MouseManager();

	protected KeyManager keyManager = new KeyManager();

	protected DOMManager domManager = new DOMManager();

	protected JavascriptManager javascriptManager = new JavascriptManager();

	protected PromptManager promptManager = new PromptManager();

	protected ProtocolManager protocolManager = new ProtocolManager();

	/**
	 * Stands in the canvas's place while a lightweight dialog is up; doneLightWeightDialog
	 * restores the canvas only when this is non-null.
	 */
	CanvasPlaceholderPanel placeholder;

	Container parent;

	int componentIndex = -99;

	/**
	 * Counts open lightweight dialogs; doneLightWeightDialog decrements it and resets any negative
	 * value to zero.
	 */
	int runCount = 0;

	NativeBrowserCanvas(ControlQueue controls) {
	}

	/**
	 * Hands a message to the native view; the engine's entry.
	 */
	native void sendMessage(int code, Object arg);

	public abstract int createNSView();

	/**
	 * The native view made by createNSView(); SafariBrowserCanvas overrides it. The engine asks for it by this name.
	 */
	int getSafariHandle() {
		// The cast holds only when this is a MozillaBrowserCanvasOSX; any other subclass that does
		// not override this method throws ClassCastException here.
		return ((MozillaBrowserCanvasOSX) this).getMozilla();
	}

	int getSafariBrowser() {
		// getSafariBrowser and getBrowserHandle both route through getSafariHandle, so one
		// override changes all three.
		return getSafariHandle();
	}

	/**
	 * The browser the natives take: the native view.
	 */
	int getBrowserHandle() {
		// Tasks test this against 0 to tell whether the native view exists yet; MessageTask keeps
		// returning true, meaning "retry", while it is 0.
		return getSafariHandle();
	}

	public void destroy() {
		// Code 30 tears down the native view; unlike the tasks, this call goes straight out
		// without checking getBrowserHandle first.
		sendMessage(30, null);
	}

	protected void initProxy() {
		// Fresh settings go into all six slots before any is tagged, so the index alone fixes each
		// slot's protocol; proxyEnabled ends false whatever it was before.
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
	}

	public void showingLightWeightDialog() {
		// Queued on the Swing event thread, where CanvasPlaceholderRunnable swaps in the
		// placeholder; its PlaceholderComponentListener keeps the hidden canvas sized to it.
		SwingUtilities.invokeLater(new CanvasPlaceholderRunnable(this));
	}

	public void doneLightWeightDialog() {
		// invokeLater runs tasks in order, so this runs after any placeholder work that
		// showingLightWeightDialog has already queued.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				runCount--;
				// Only the last dialog to close reshows the canvas: with runCount at 2, the first
				// call leaves 1 and nothing changes, and the second reaches 0, shows the canvas
				// and clears the placeholder's buffer.
				if (runCount <= 0 && placeholder != null) {
					setVisible(true);
					placeholder.setBuffered(null);
				}
				// A done call with no matching show would leave runCount at -1; clamping it back
				// to 0 keeps the next show/done pair balanced.
				if (runCount < 0) {
					runCount = 0;
				}
			}
		});
	}

	/**
	 * These three answer a request that reached a protocol listener through fireProtocolOpen, with
	 * requestId naming it: 700 starts it with a MIME type, 720 streams data and 710 ends it with a
	 * result. requestId always comes first in the array, even in the stop call, where it is the
	 * second parameter.
	 */
	public void protocolOnStartRequest(int requestId, String mimeType) {
		sendMessage(700, new Object[] { new Integer(requestId), mimeType });
	}

	public void protocolOnStopRequest(int result, int requestId) {
		sendMessage(710, new Object[] { new Integer(requestId), new Integer(result) });
	}

	public void protocolOnDataAvailable(byte[] data, int requestId) {
		sendMessage(720, new Object[] { new Integer(requestId), data });
	}

	public void addBrowserListener(BrowserListener listener) {
		browserManager.addListener(listener);
	}

	public void removeBrowserListener(BrowserListener listener) {
		browserManager.removeListener(listener);
	}

	public void addDOMListener(DOMListener listener) {
		domManager.addListener(listener);
	}

	public void removeDOMListener(DOMListener listener) {
		domManager.removeListener(listener);
	}

	public void addJavascriptListener(JavascriptListener listener) {
		javascriptManager.addListener(listener);
	}

	public void removeJavascriptListener(JavascriptListener listener) {
		javascriptManager.removeListener(listener);
	}

	public void addKeyListener(KeyListener listener) {
		keyManager.addListener(listener);
	}

	public void removeKeyListener(KeyListener listener) {
		keyManager.removeListener(listener);
	}

	public void addMouseListener(MouseListener listener) {
		mouseManager.addListener(listener);
	}

	public void removeMouseListener(MouseListener listener) {
		mouseManager.removeListener(listener);
	}

	public void addNetworkListener(NetworkListener listener) {
		networkManager.addListener(listener);
	}

	public void removeNetworkListener(NetworkListener listener) {
		networkManager.removeListener(listener);
	}

	public void addPrintListener(PrintListener listener) {
	}

	public void removePrintListener(PrintListener listener) {
	}

	public void addPromptListener(PromptListener listener) {
		promptManager.addListener(listener);
	}

	public void removePromptListener(PromptListener listener) {
		promptManager.removeListener(listener);
	}

	public void addWindowListener(WindowListener listener) {
		listeners.addListener(listener);
	}

	public void removeWindowListener(WindowListener listener) {
		listeners.removeListener(listener);
	}

	/**
	 * Listeners may set the block flag on the event; the returned flag tells the native caller
	 * whether the load was blocked.
	 */
	boolean fireBlockLoad(BrowserEvent event) {
		browserManager.propogate(browserManager.new BlockLoad(), event);
		return event.getBlockLoad();
	}

	void fireBeforeNavigate(BrowserEvent event) {
		browserManager.propogate(browserManager.new BeforeNavigate(), event);
	}

	void fireURLChange(BrowserEvent event) {
		browserManager.propogate(browserManager.new URLChange(), event);
	}

	void fireTitleChange(BrowserEvent event) {
		browserManager.propogate(browserManager.new TitleChange(), event);
	}

	void fireLinkChange(BrowserEvent event) {
		browserManager.propogate(browserManager.new LinkChange(), event);
	}

	void fireNavigationCancelled(BrowserEvent event) {
		browserManager.propogate(browserManager.new NavigationCanceled(), event);
	}

	void fireProgressChange(NetworkEvent event) {
		networkManager.propogate(networkManager.new ProgressChange(), event);
	}

	void fireDocumentLoad(NetworkEvent event) {
		networkManager.propogate(networkManager.new DocumentLoad(), event);
	}

	void fireDocumentStop(NetworkEvent event) {
		networkManager.propogate(networkManager.new DocumentStop(), event);
	}

	void fireNetworkStatus(NetworkEvent event) {
		networkManager.propogate(networkManager.new NetworkStatus(), event);
	}

	void fireNetworkError(NetworkEvent event) {
		networkManager.propogate(networkManager.new NetworkError(), event);
	}

	/**
	 * Goes to the HTTP response handlers, while dispatchNetworkEvent below goes to the header
	 * intercept handlers; the method names alone do not tell them apart.
	 */
	void fireNetworkEvent(NetworkEvent event) {
		networkManager.propogate(networkManager.new NetworkHttpResponse(), event);
	}

	void dispatchNetworkEvent(NetworkEvent event) {
		networkManager.propogate(networkManager.new NetworkHttpInterceptHeaders(), event);
	}

	void fireNewWindow(WindowEvent event) {
		listeners.propogate(listeners.new NewWindow(), event);
	}

	void fireWindowResize(WindowEvent event) {
		listeners.propogate(listeners.new WindowResize(), event);
	}

	void fireKeyPressed(KeyEvent event) {
		// Each key and mouse event first passes through this Component's own dispatchEvent and
		// only then reaches the library's listeners; the same two steps run in every key and mouse
		// method below.
		dispatchEvent(event);
		keyManager.propogate(keyManager.new OnKeyDown(), event);
	}

	void fireKeyReleased(KeyEvent event) {
		dispatchEvent(event);
		keyManager.propogate(keyManager.new OnKeyUp(), event);
	}

	void fireKeyTyped(KeyEvent event) {
		dispatchEvent(event);
		keyManager.propogate(keyManager.new OnKeyPress(), event);
	}

	void fireMouseClick(MouseEvent event) {
		dispatchEvent(event);
		mouseManager.propogate(mouseManager.new OnClick(), event);
	}

	void fireMouseDoubleClick(MouseEvent event) {
		dispatchEvent(event);
		mouseManager.propogate(mouseManager.new OnDoubleClick(), event);
	}

	void fireMouseDown(MouseEvent event) {
		dispatchEvent(event);
		mouseManager.propogate(mouseManager.new OnMouseDown(), event);
	}

	void fireMouseUp(MouseEvent event) {
		dispatchEvent(event);
		mouseManager.propogate(mouseManager.new OnMouseUp(), event);
	}

	/**
	 * Kinds: 0 check box checked, 1 unchecked, 2 radio selected, 3 input text changed, 4 button clicked.
	 */
	void fireDOMEvent(int kind, DOMEvent event) {
		// A kind outside 0 to 4 matches no case, and the event is dropped without notice;
		// FormControlThread passes its kind through unchanged.
		switch (kind) {
		case 0:
			domManager.propogate(domManager.new CheckBoxChecked(), event);
			break;
		case 1:
			domManager.propogate(domManager.new CheckBoxUnchecked(), event);
			break;
		case 2:
			domManager.propogate(domManager.new RadioSelected(), event);
			break;
		case 3:
			domManager.propogate(domManager.new InputTextChanged(), event);
			break;
		case 4:
			domManager.propogate(domManager.new ButtonClicked(), event);
			break;
		}
	}

	void fireProtocolOpen(ProtocolEvent event) {
		String url = event.getURL();
		// The text before the first colon picks the protocol listener, so "myproto:page" gives
		// "myproto". With no colon, indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		protocolManager.onOpen(url.substring(0, url.indexOf(':')), event);
	}

	boolean promptOnPromptDialogPropogator(PromptEvent event) {
		// Works like fireBlockLoad: listeners may set the block flag, and the returned value
		// reports whether one blocked the prompt dialog.
		promptManager.propogate(new PromptManager$PromptDialog(promptManager), event);
		return event.getBlockPromptDialog();
	}
}
