/*
 * Drives the Windows browser canvases from BrowserFactory end to end against real HTML files
 * written to a scratch folder. Each test spawns a canvas and usually shows it through show(),
 * which hangs logging listeners on it. It then loads a page and polls the shared Vector logs with
 * waitFor until enough entries arrive. Only then does it check the order of the logged entries and
 * the canvas state, and it ends with close(). The engine and the home directory are set up once,
 * before any canvas is spawned.
 */
package com.melralix.windows;

import static org.junit.Assert.*;

import com.melralix.IBrowserCanvas;
import com.melralix.TestHost;
import com.melralix.dom.IElement;
import com.melralix.event.BrowserAdapter;
import com.melralix.event.BrowserEvent;
import com.melralix.event.DOMEvent;
import com.melralix.event.DOMListener;
import com.melralix.event.MouseEvent;
import com.melralix.event.MouseListener;
import com.melralix.event.NetworkAdapter;
import com.melralix.event.NetworkEvent;
import com.melralix.event.ProtocolEvent;
import com.melralix.event.ProtocolListener;
import com.melralix.event.WindowEvent;
import com.melralix.event.WindowListener;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** A windows Internet Explorer and a windows Mozilla canvas, spawned by the windows factory as a host does. */
public class WindowsCanvasTest {

	/**
	 * Scratch folder set once in host(); every page() file is written here and the factory's home
	 * directory points at it too.
	 */
	static File folder;

	@BeforeClass
	public static void host() throws Exception {
		// The engine is loaded before the folder is made and handed to the factory, so each test
		// spawns into a prepared host.
		TestHost.loadEngine();
		folder = TestHost.scratchFolder();
		BrowserFactory.setHomeDirectory(folder);
	}

	/**
	 * Writes a minimal document whose title is the file name and returns its absolute file URL. An
	 * existing file of that name is overwritten, so page("ie.html", "x") yields a page titled
	 * "ie.html".
	 */
	static String page(String name, String body) throws Exception {
		File f = new File(folder, name);
		Files.write(f.toPath(), ("<html><head><title>" + name + "</title></head><body>" + body + "</body></html>").getBytes());
		return "file://" + f.getAbsolutePath();
	}

	/**
	 * Passes once the log holds at least n entries, so extra late entries never fail it;
	 * assertTrue fails the test when TestHost.waitFor reports the condition did not come to hold.
	 */
	static void waitFor(final Vector v, final int n) throws Exception {
		assertTrue(TestHost.waitFor(new TestHost.Condition() {
			public boolean holds() {
				return v.size() >= n;
			}
		}));
	}

	/** The canvas, shown in a frame, with browser and network listeners that log what they see */
	static IBrowserCanvas show(final IBrowserCanvas canvas, final Vector events) {
		// URL and title changes are logged as "url …" and "title …" entries, in the order the
		// engine reports them.
		canvas.addBrowserListener(new BrowserAdapter() {
			public void onURLChange(BrowserEvent e) {
				events.add("url " + e.getURL());
			}
			public void onTitleChange(BrowserEvent e) {
				events.add("title " + e.getTitle());
			}
		});
		canvas.addNetworkListener(new NetworkAdapter() {
			public void onDocumentComplete(NetworkEvent e) {
				// The completion entry reads the inner HTML of the element with id "box", so pages
				// loaded through these listeners here carry such an element.
				events.add("load " + canvas.getDocument().getElementById("box").getInnerHTML());
			}
			public void onDocumentStop(NetworkEvent e) {
				events.add("stop " + e.getURL());
			}
			public void onNetworkError(NetworkEvent e) {
				events.add("error " + e.getURL());
			}
		});
		// Listeners are attached before the canvas is shown, so no event from the first load is
		// lost.
		TestHost.show(canvas.getCanvas());
		return canvas;
	}

	static void close(IBrowserCanvas canvas) {
		// The hosting window is disposed first, then the factory destroys the browser.
		SwingUtilities.getWindowAncestor(canvas.getCanvas()).dispose();
		BrowserFactory.destroyBrowser(canvas);
	}

	/** The URL comes at before-navigate; download-begin (onDocumentComplete) once the document is there, then the stop. */
	static void loadsAFile(IBrowserCanvas canvas, String name, String text) throws Exception {
		Vector events = new Vector();
		show(canvas, events);
		String url = page(name, "<p id=\"box\">" + text + "</p>");
		canvas.loadURL(url);
		waitFor(events, 4);
		assertEquals("[url " + url + ", title " + name + ", load " + text + ", stop " + url + "]", events.toString());
		assertEquals(name, canvas.getTitle());
		assertEquals(url, canvas.getURL());
		assertEquals("P", canvas.getDocument().getElementById("box").getTagName());
		close(canvas);
	}

	@Test
	public void internetExplorerLoadsAFileAndReportsTitleURLAndElement() throws Exception {
		loadsAFile(BrowserFactory.spawnInternetExplorer(), "ie.html", "IE");
	}

	@Test
	public void mozillaLoadsAFileAndReportsTitleURLAndElement() throws Exception {
		loadsAFile(BrowserFactory.spawnMozilla(), "moz.html", "Mozilla");
	}

	/** A click reaches the mouse listeners at canvas coordinates with its element, and the DOM listeners; delete() deletes,
	 *  clearSelection() clears, undo() and redo() take a paste back and put it back. */
	@Test
	public void clicksReachMouseAndDOMListenersAndDeleteDeletes() throws Exception {
		// The concrete IE canvas is used because the test needs its AWT component methods and the
		// editing calls.
		final IEBrowserCanvas canvas = BrowserFactory.spawnInternetExplorer();
		final Vector clicks = new Vector(), checked = new Vector();
		canvas.addMouseListener(new MouseListener() {
			public void onClick(MouseEvent e) {
				clicks.add(e);
			}
			public void onDoubleClick(MouseEvent e) { }
			public void onMouseDown(MouseEvent e) { }
			public void onMouseUp(MouseEvent e) { }
		});
		canvas.addDOMListener(new DOMListener() {
			public void onCheckBoxChecked(DOMEvent e) {
				checked.add(e.getElement().getId());
			}
			public void onCheckBoxUnchecked(DOMEvent e) { }
			public void onRadioSelected(DOMEvent e) { }
			public void onInputTextChanged(DOMEvent e) { }
			public void onButtonClicked(DOMEvent e) { }
		});
		// With a 40 pixel left and 30 pixel top empty border, the canvas's x inside the margin
		// panel is 40, which the wait below uses to know layout is done.
		JPanel margin = new JPanel(new BorderLayout());   // the canvas away from the screen's corner
		margin.setBorder(BorderFactory.createEmptyBorder(30, 40, 0, 0));
		margin.add(canvas);
		TestHost.show(margin);
		assertTrue(TestHost.waitFor(new TestHost.Condition() {
			public boolean holds() {
				return canvas.isShowing() && canvas.getX() == 40;
			}
		}));
		canvas.loadURL(page("click.html", "<p id=\"text\">one two</p><input id=\"box\" type=\"checkbox\">"));
		IElement box = canvas.getDocument().getElementById("box");
		// A scripted click on the checkbox should fire both the DOM checkbox event and a mouse
		// click event.
		box.click();
		waitFor(checked, 1);
		waitFor(clicks, 1);
		MouseEvent click = (MouseEvent) clicks.get(0);
		assertEquals("box", checked.get(0));
		assertEquals("box", click.getTargetElement().getId());
		// The click lands at the box's centre with integer halving: offsetLeft 8 and width 13 give
		// x = 8 + 6 = 14.
		assertEquals(box.getOffsetLeft() + box.getOffsetWidth() / 2, click.getX());
		assertEquals(box.getOffsetTop() + box.getOffsetHeight() / 2, click.getY());
		// a move the engine reports reaches the canvas's motion listeners at canvas coordinates
		final Vector moves = new Vector();
		canvas.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(java.awt.event.MouseEvent e) {
				moves.add(e.getX() + "," + e.getY());
			}
		});
		// The engine reports screen coordinates; adding 5 and 7 to the canvas's screen origin must
		// come back as canvas coordinates 5,7.
		canvas.onMouseMove(canvas.getLocationOnScreen().x + 5, canvas.getLocationOnScreen().y + 7, 0);
		waitFor(moves, 1);
		assertEquals("[5,7]", moves.toString());

		// Editing mode is switched on before delete, copy, paste, undo and redo act on the
		// document.
		canvas.setHTMLEditingMode(true);
		// Finding "two" selects it, so delete removes just that word and leaves "one ".
		assertTrue(canvas.findInPage("two", false, true, false));
		canvas.delete();
		assertEquals("one ", canvas.getDocument().getElementById("text").getInnerHTML());

		canvas.selectAll();
		// Select all yields only "one ", since the checkbox adds no text.
		assertEquals("one ", canvas.getSelectedText());
		canvas.clearSelection();
		assertEquals("", canvas.getSelectedText());
		assertTrue(canvas.findInPage("one", false, true, false));
		canvas.copy();
		// Finding " " selects the space, so the paste of the copied "one" replaces it, giving
		// "oneone".
		assertTrue(canvas.findInPage(" ", false, true, false));
		canvas.paste();
		assertEquals("oneone", canvas.getDocument().getElementById("text").getInnerHTML());
		// Undo takes the paste back to "one " and redo puts it back.
		canvas.undo();
		assertEquals("one ", canvas.getDocument().getElementById("text").getInnerHTML());
		canvas.redo();
		assertEquals("oneone", canvas.getDocument().getElementById("text").getInnerHTML());
		close(canvas);
	}

	/**
	 * HTML from a stream that holds more than it says is available loads whole; a stopped load's
	 * cancellation carries the transaction of its navigation.
	 */
	@Test
	public void streamedHTMLLoadsWholeAndAStoppedLoadIsCancelledWithItsTransaction() throws Exception {
		final Vector events = new Vector(), transactions = new Vector();
		MozillaBrowserCanvas canvas = (MozillaBrowserCanvas) show(BrowserFactory.spawnMozilla(), events);
		// The title is split across two streams, so "streamed" comes out only if the canvas reads
		// past the first stream's available bytes.
		canvas.loadHTML(new SequenceInputStream(new ByteArrayInputStream("<title>stre".getBytes()),
				new ByteArrayInputStream("amed</title><p id=\"box\">whole</p>".getBytes())), "");
		waitFor(events, 3);
		assertEquals("streamed", canvas.getTitle());
		// The mlx handler's onOpen is empty, so the test relies on stopLoad to end the load of
		// "mlx:never".
		canvas.registerProtocol("mlx", new ProtocolListener() {
			public void onOpen(ProtocolEvent e) { }
		});
		canvas.addBrowserListener(new BrowserAdapter() {
			public void onBeforeNavigate(BrowserEvent e) {
				transactions.add(new Integer(e.getTransactionId()));
			}
			public void onNavigationCancelled(BrowserEvent e) {
				transactions.add(new Integer(e.getTransactionId()));
			}
		});
		canvas.loadURL("mlx:never");
		waitFor(transactions, 1);
		canvas.stopLoad();
		waitFor(transactions, 2);
		// The before-navigate transaction id must be non-zero, and the cancellation must carry
		// that same id.
		assertTrue(((Integer) transactions.get(0)).intValue() != 0);
		assertEquals(transactions.get(0), transactions.get(1));
		close(canvas);
	}

	/** An image's key stays its own while others are removed and added */
	@Test
	public void imageKeysStayTheirImagesUntilRemoved() throws Exception {
		// A 1×1 and a 2×2 image give two distinct entries in the canvas's image map.
		BufferedImage one = new BufferedImage(1, 1, 1), two = new BufferedImage(2, 2, 1);
		MozillaBrowserCanvas canvas = (MozillaBrowserCanvas) show(BrowserFactory.spawnMozilla(), new Vector());
		// Each returned URL is the decimal text of its integer map key, as the lookup through new
		// Integer(second) shows.
		String first = canvas.makeImageUrl(one), second = canvas.makeImageUrl(two);
		canvas.removeImage(first);
		// Removing the first key and adding an image again must not overwrite the entry that the
		// second key holds.
		canvas.makeImageUrl(one);
		assertSame(two, canvas.imgmap.get(new Integer(second)));
		close(canvas);
	}

	/** A canvas in an internal frame hides with the frame and shows again with it */
	@Test
	public void canvasInAnInternalFrameShowsAgainWithIt() throws Exception {
		final IEBrowserCanvas canvas = BrowserFactory.spawnInternetExplorer();
		final JInternalFrame inner = new JInternalFrame();
		inner.getContentPane().add(canvas);
		inner.setBounds(0, 0, 300, 200);
		inner.setVisible(true);
		JDesktopPane desktop = new JDesktopPane();
		desktop.add(inner);
		TestHost.show(desktop);
		assertTrue(TestHost.waitFor(new TestHost.Condition() { public boolean holds() { return canvas.isShowing(); } }));
		// Frame tracking is enabled only once the canvas is showing inside the desktop.
		canvas.enableJInternalFrame(inner);
		// Two rounds check that the canvas still follows the frame after it has been hidden and
		// shown once already.
		for (int i = 0; i < 2; i++) {
			inner.setVisible(false);
			assertTrue(TestHost.waitFor(new TestHost.Condition() { public boolean holds() { return !canvas.isVisible(); } }));
			inner.setVisible(true);
			assertTrue(TestHost.waitFor(new TestHost.Condition() { public boolean holds() { return canvas.isShowing(); } }));
		}
		close(canvas);
	}

	/** A load that fails: the error and the stop carry its URL; the page stays */
	@Test
	public void failedLoadReportsErrorThenStop() throws Exception {
		Vector events = new Vector();
		IBrowserCanvas canvas = show(BrowserFactory.spawnMozilla(), events);
		String url = page("stays.html", "<p id=\"box\">stays</p>");
		canvas.loadURL(url);
		// The first load's four entries are cleared, so only the failed load's entries are
		// compared.
		waitFor(events, 4);
		events.clear();
		canvas.loadURL(url + ".missing");
		waitFor(events, 3);
		// A failed load logs url, error and stop with no title or load entry, and the canvas keeps
		// the earlier page's title and URL.
		assertEquals("[url " + url + ".missing, error " + url + ".missing, stop " + url + ".missing]", events.toString());
		assertEquals("stays.html", canvas.getTitle());
		assertEquals(url, canvas.getURL());
		close(canvas);
	}

	/** window.open: the popup canvas goes to the opener's WindowListener, or without one to a frame of its own */
	@Test
	public void popupsGoToTheWindowListenerOrAFrameOfTheirOwn() throws Exception {
		// Both pages sit in the scratch folder, so the relative 'popup.html' opened from the
		// opener resolves to the same URL page() returned.
		String popup = page("popup.html", "popup"), page = page("opener.html", "<p id=\"box\">opener</p>");
		IBrowserCanvas opener = show(BrowserFactory.spawnMozilla(), new Vector());
		final Vector popups = new Vector();
		opener.addWindowListener(new WindowListener() {
			public void onNewWindow(WindowEvent e) {
				popups.add(e.getPopupBrowser());
			}
			public void onWindowResize(WindowEvent e) { }
			public void onWindowDestroy(WindowEvent e) { }
		});
		opener.loadURL(page);
		// With a WindowListener attached, the popup canvas is handed to onNewWindow instead of a
		// frame.
		opener.executeScript("window.open('popup.html')");
		waitFor(popups, 1);
		assertEquals(popup, ((IBrowserCanvas) popups.get(0)).getURL());
		close(opener);

		opener = show(BrowserFactory.spawnMozilla(), new Vector());
		opener.loadURL(page);
		opener.executeScript("window.open('popup.html')");
		PopupFrame frame = null;
		// Without a WindowListener the popup gets its own PopupFrame; the loop keeps the last one
		// that is showing.
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] instanceof PopupFrame && frames[i].isShowing()) frame = (PopupFrame) frames[i];
		}
		// The popup's canvas is the first component in the frame's content pane.
		NativeBrowserCanvas child = (NativeBrowserCanvas) frame.getContentPane().getComponent(0);
		assertEquals(popup, child.getURL());
		assertEquals("popup.html", child.getTitle());
		frame.dispose();
		close(opener);
	}
}
