package com.melralix.windows;

import static org.junit.Assert.*;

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

import java.awt.BorderLayout;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 22: a windows Internet Explorer canvas, spawned by the windows factory as a host does. */
public class IEBrowserCanvasTest {

	static File folder;

	@BeforeClass
	public static void host() throws Exception {
		TestHost.loadEngine();
		folder = TestHost.scratchFolder();
		BrowserFactory.setHomeDirectory(folder);
	}

	static String page(String name, String body) throws Exception {
		File f = new File(folder, name);
		Files.write(f.toPath(), ("<html><head><title>" + name + "</title></head><body>" + body + "</body></html>").getBytes());
		return "file://" + f.getAbsolutePath();
	}

	static void waitFor(final Vector v, final int n) throws Exception {
		assertTrue(TestHost.waitFor(new TestHost.Condition() {
			public boolean holds() {
				return v.size() >= n;
			}
		}));
	}

	/** The URL comes at before-navigate; download-begin (onDocumentComplete) once the document is there, then the stop. */
	@Test
	public void loadsAFileAndReportsTitleURLAndElement() throws Exception {
		final IEBrowserCanvas canvas = BrowserFactory.spawnInternetExplorer();
		final Vector events = new Vector();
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
				events.add("load " + canvas.getDocument().getElementById("box").getInnerHTML());
			}
			public void onDocumentStop(NetworkEvent e) {
				events.add("stop " + e.getURL());
			}
		});
		JFrame frame = TestHost.show(canvas);
		String url = page("ie.html", "<p id=\"box\">IE</p>");
		canvas.loadURL(url);
		waitFor(events, 4);
		assertEquals("[url " + url + ", title ie.html, load IE, stop " + url + "]", events.toString());
		assertEquals("ie.html", canvas.getTitle());
		assertEquals(url, canvas.getURL());
		assertEquals("P", canvas.getDocument().getElementById("box").getTagName());
		frame.dispose();
		BrowserFactory.destroyBrowser(canvas);
	}

	/** A click reaches the mouse listeners at canvas coordinates with its element, and the DOM listeners; delete() deletes. */
	@Test
	public void clicksReachMouseAndDOMListenersAndDeleteDeletes() throws Exception {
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
		JPanel margin = new JPanel(new BorderLayout());   // the canvas away from the screen's corner
		margin.setBorder(BorderFactory.createEmptyBorder(30, 40, 0, 0));
		margin.add(canvas);
		JFrame frame = TestHost.show(margin);
		assertTrue(TestHost.waitFor(new TestHost.Condition() {
			public boolean holds() {
				return canvas.isShowing() && canvas.getX() == 40;
			}
		}));
		canvas.loadURL(page("click.html", "<p id=\"text\">one two</p><input id=\"box\" type=\"checkbox\">"));
		IElement box = canvas.getDocument().getElementById("box");
		box.click();
		waitFor(checked, 1);
		waitFor(clicks, 1);
		MouseEvent click = (MouseEvent) clicks.get(0);
		assertEquals("box", checked.get(0));
		assertEquals("box", click.getTargetElement().getId());
		assertEquals(box.getOffsetLeft() + box.getOffsetWidth() / 2, click.getX());
		assertEquals(box.getOffsetTop() + box.getOffsetHeight() / 2, click.getY());

		canvas.setHTMLEditingMode(true);
		assertTrue(canvas.findInPage("two", false, true, false));
		canvas.delete();
		assertEquals("one ", canvas.getDocument().getElementById("text").getInnerHTML());
		frame.dispose();
		BrowserFactory.destroyBrowser(canvas);
	}
}
