/*
 * AWT canvas fronting a native Safari view. Nearly every browser operation is wrapped in a task
 * object and scheduled on a shared ControlQueue, while layout and paint events send numbered
 * messages straight to the native side. Two int handles, safari (returned by createNSView) and
 * safari_browser, decide whether some messages go out. The first paint sends a one-time init
 * message. Query methods such as getTitle or canGoBack schedule a result task and return what it
 * reports. Popup and JavaScript settings are mirrored in fields so their getters need no queue,
 * and a static map holds images registered through makeImageUrl.
 */
package com.melralix.osx;

import com.melralix.History;
import com.melralix.ISafariBrowserCanvas;
import com.melralix.ProxySetting;
import com.melralix.dom.IDocument;
import com.melralix.dom.osx.Document;
import com.melralix.event.HistoryListener;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

public class SafariBrowserCanvas
        extends NativeBrowserCanvas
        implements ISafariBrowserCanvas, HierarchyBoundsListener {

    /**
     * Set from the constructor argument; every task this class creates is scheduled here.
     */
    ControlQueue queue;
    int getSafariHandle() {
        return safari;
    }

    int getSafariBrowser() {
        return safari_browser;
    }

    /**
     * Spawns the native view only when safari is still 0; later calls return the stored handle,
     * and a spawn that yields 0 is tried again on the next call.
     */
    public int createNSView() {
        if (safari == 0)
            safari = NativeMozillaLibrary.spawnSafari();
        return safari;
    } //createNSView()

    SafariBrowserCanvas(ControlQueue queue, int view, int browser, int width, int height)
    {
        // Runs the one-argument constructor first, so init state, history and listeners are set up
        // before the existing handles are adopted.
        this(queue);
        safari = view;
        safari_browser = browser;
    }

    SafariBrowserCanvas(ControlQueue q)
    {
        super(q);
        safari = 0;
        initPending = true;
        browseHistory = new History();

        this.queue = q;

        popupsEnabled = true;
        javascriptEnabled = true;

        // The history is fed by a HistoryListener on browser events, so getHistory reflects
        // navigation without asking the native side.
        addBrowserListener(new HistoryListener(browseHistory));

        addHierarchyBoundsListener(this);
    }

    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);
        Rectangle newBounds = new Rectangle(x, y, width, height);
        // Bounds reach the native view as message 10 only once safari is non-zero; earlier calls
        // just set the AWT bounds.
        if (safari != 0)
            sendMessage(10, newBounds);
    }

    public void loadURL(String url)
    {
        if (url.indexOf("") == -1)
            url = new StringBuffer(decodeText("")).append(url).toString();
        // replaceAll takes a regular expression, here matching a single space, before the URL is
        // queued in a LoadUrlTask.
        String escaped = url.replaceAll(" ", decodeText(""));
        queue.schedule(new LoadUrlTask(this, escaped));
    }

    protected int safari;
    protected int safari_browser;
    /**
     * True until the first paint sends init message 20; SafariPopup clears it in its constructor
     * to skip that step.
     */
    boolean initPending;
    /**
     * Filled on first need in paint; only its class loader is used.
     */
    static Class canvasClass;
    /**
     * Static, so image keys are shared by every canvas in the JVM; keys are Integers chosen in
     * makeImageUrl.
     */
    static protected HashMap imgmap = new HashMap();
    protected boolean popupsEnabled;
    protected History browseHistory = new History();

    /**
     * Lets layout managers grow the canvas to any practical size.
     */
    public Dimension getMaximumSize() {
        return new Dimension(32767, 32767);
    }

    public void addNotify()
    {
        super.addNotify();
    }

    /**
     * Each char is XORed with one of five keys chosen by its index modulo 5; XOR with the same key
     * restores the input, so applying it twice returns the argument.
     */
    private static String decodeText(String s) {
		 char[] ca = s.toCharArray(); // decoded string
		 int ii = ca.length; // length of encoded chars
		 for (int i = 0; i < ii; i++) {
		 // based on position choose appropriate decode key
		 char cc = ca[i];
		 int kk;
		 // Example: index 8 gives 8 % 5 = 3, so key 50.
		 switch ((i) % (5)) {
		 case 0:
		 kk = 58;
		 break;
		 case 1:
		 kk = 109;
		 break;
		 case 2:
		 kk = 62;
		 break;
		 case 3:
		 kk = 50;
		 break;
		 default:
		 kk = 118;
		 }
		 ca[i] = (char) (cc ^ kk);
		 }
		 return new String(ca);
		}
    public void paint(Graphics graphics)
    {
        int flag = NativeMozillaLibrary.fallbackFlag;
        // Every paint sends message 5 with this canvas; the rest runs once, on the first paint
        // while initPending is true.
        sendMessage(5, this);

        if(initPending)
        {
            int isApplet = 0;
            Container parent = getParent();
            // climb to the enclosing applet, if any
            if(flag != 0 && parent != null && !(parent instanceof Applet))
                parent = parent.getParent();
            // Stops at the first Applet ancestor or at the top of the tree; isApplet becomes 1
            // only if an Applet was found.
            while(parent != null && !(parent instanceof Applet))
                parent = parent.getParent();
            if(parent instanceof Applet)
                isApplet = 1;

            // Init payload for message 20: the canvas, a new NativeMozillaLibrary, the class
            // loader of SafariBrowserCanvas and the applet flag as an Integer.
            Object args[] = new Object[4];
            args[0] = this;
            args[1] = new NativeMozillaLibrary();
            if(canvasClass == null)
            {
                    canvasClass = SafariBrowserCanvas.class;
            }
            args[2] = canvasClass.getClassLoader();
            args[3] = new Integer(isApplet);
            sendMessage(20, args);

            // Cleared after the send, so later paints skip the applet search, the init message and
            // the listener registration.
            initPending = false;
            Container ancestor = getParent();
            // climb to the top-level window; with the flag set the first step is taken untested
            if(flag != 0)
                ancestor = ancestor.getParent();
            // Stops at a Window or at a container with no parent; only in the Window case is the
            // focus listener attached.
            while(ancestor != null && ancestor.getParent() != null && !(ancestor instanceof Window))
                ancestor = ancestor.getParent();
            if(ancestor instanceof Window)
                ((Window)ancestor).addWindowFocusListener(new WindowFocusListener(this));
        }
    }

    public void loadHTML(String html, String baseURL)
    {
        // LoadHtmlTask checks the browser handle itself when it runs.
        this.queue.schedule(new LoadHtmlTask(this, html, baseURL));
    }

    public Canvas getCanvas()
    {
        return this;
    }

    public void destroyMe()
    {
    }

    public void allowPopups(boolean flag)
    {
        // Stored locally first, so getAllowPopups answers at once whether or not the queued task
        // has run.
        popupsEnabled = flag;
        queue.schedule(new AllowPopupsTask(this, flag));
    }

    public void autoconfigureProxy(String s)
    {
    }

    public void cancelSave()
    {
    }

    public boolean canGoBack()
    {
        // The task is told whether the current thread's name starts with a decoded prefix, the
        // same test every query method here uses.
        boolean onApplicationThread = Thread.currentThread().getName().startsWith(decodeText(""));
        CanGoBackTask task = new CanGoBackTask(this, onApplicationThread);
        queue.schedule(task);
        // A result of 1 maps to true and any other Integer to false; a null or non-Integer result
        // would throw on the cast or the unboxing.
        if(((Integer)task.getResult()).intValue() == 1)
            return true;
        else
            return false;
    }

    public boolean canGoForward()
    {
        boolean onApplicationThread = Thread.currentThread().getName().startsWith(decodeText(""));
        CanGoForwardTask task = new CanGoForwardTask(this, onApplicationThread);
        queue.schedule(task);
        if(((Integer)task.getResult()).intValue() == 1)
            return true;
        else
            return false;
    }

    public void copy()
    {
    }

    public void cut()
    {
    }

    public void disableCookies()
    {
    }

    public void disableHTTPSDialog(boolean flag)
    {
    }

    public void disableProxy()
    {
    }

    public void enableCookies()
    {
    }

    public void enableProxy()
    {
    }

    public void EventsFireStatus(boolean flag)
    {
    }

    public void executeScript(String s)
    {	
        // No result is read; executeScriptWithReturn is the variant that yields a value.
        queue.schedule(new ExecuteScriptTask(this, s));
    }

    public boolean getAllowPopups()
    {
        return popupsEnabled;
    }

    public String getBrowserType()
    {
    	return decodeText("");
    }

    public String getCompanyName()
    {
    	return decodeText("");
    }
    public IDocument getDocument()
    {
        boolean onApplicationThread = Thread.currentThread().getName().startsWith(decodeText(""));
        GetDocumentTask task = new GetDocumentTask(this, onApplicationThread);
        queue.schedule(task);
        // The cast requires the task to report a com.melralix.dom.osx.Document or null; callers
        // see it as IDocument.
        return (Document)task.getResult();
    }

    public byte[] getFullBinaryPOSTData()
    {
        return null;
    }

    public History getHistory()
    {
        // The live History object, updated by the listener added in the constructor.
        return browseHistory;
    }

    public boolean getHTMLEditingMode()
    {
        return false;
    }

    public boolean getHTTPSDialog()
    {
        return false;
    }

    public boolean getPopupParentWindow()
    {
        return false;
    }

    public String[] getPrinterNames()
    {
        return null;
    }

    public String getProductName()
    {
    	return decodeText("");
    }

    public String getProxyBypasses()
    {
        return null;
    }

    public ProxySetting getProxyProtocol(int i)
    {
        return null;
    }

    public boolean getStatusBar()
    {
        return false;
    }

    public String getTitle()
    {
        boolean onApplicationThread = Thread.currentThread().getName().startsWith(decodeText(""));
        GetTitleTask task = new GetTitleTask(this, onApplicationThread);
        queue.schedule(task);
        return (String)task.getResult();
    }

    public String getURL()
    {
        boolean onApplicationThread = Thread.currentThread().getName().startsWith(decodeText(""));
        GetUrlTask task = new GetUrlTask(this, onApplicationThread);
        queue.schedule(task);
        return (String)task.getResult();
    }

    public String getVersion()
    {
    	return decodeText("");
    }

    public String getMelraLixVersion()
    {
    	return decodeText("") + this.getVersion();
    }

    public void goBack()
    {
        queue.schedule(new GoBackTask(this));
    }

    public void goForward()
    {
        queue.schedule(new GoForwardTask(this));
    }

    public boolean isCookiesEnabled()
    {
        return true;
    }

    public boolean isDebugMessages()
    {
        return false;
    }

    public boolean isPopup()
    {
        return false;
    }

    public boolean isProxyEnabled()
    {
        return false;
    }

    public boolean isScrollBarsVisible()
    {
        return false;
    }

    public void loadHTML(byte html[], String baseURL)
    {
        try
        {
            // Bytes become a String in the platform default charset. Any exception, such as a null
            // array, is swallowed, so nothing loads and the caller is not told.
            loadHTML(new String(html), SafariBrowserCanvas.passThrough(baseURL));
        }
        catch(Exception _ex) { }
    }

    public void loadHTML(InputStream stream, String baseURL)
    {
        try
        {
            // Reads the stream to its end into memory, then reuses the byte-array overload;
            // failures are ignored the same way.
            byte html[] = stream.readAllBytes();
            loadHTML(html, SafariBrowserCanvas.passThrough(baseURL));
        }
        catch(Exception _ex) { }
    }

    public void loadURL(int flags, String url, byte postData[], String reserved, String mimeType)
    {
        // A null body becomes an empty array, so LoadUrlTask always receives a non-null array;
        // flags is not passed on.
        if(postData == null)
            postData = "".getBytes();
        queue.schedule(new LoadUrlTask(this, url, postData, mimeType, reserved));
    }

    public void openFileWithApp(String s, String s1)
    {
    }

    public void paste()
    {
    }

    public void print(int i, String s)
    {
    }

    public void print(int i)
    {
    	queue.schedule(new PrintTask(this));
    }

    public int printPreview()
    {
        return 0;
    }

    public void reload(int i)
    {
        // The reload mode goes unchanged to ReloadTask.
        queue.schedule(new ReloadTask(this, i));
    }

    public int savePageToBitmapImage(String fileName, boolean fullPage)
    { 
    	boolean onApplicationThread = Thread.currentThread().getName().startsWith(decodeText(""));

        queue.schedule(new SavePageTask(this, SafariBrowserCanvas.passThrough(fileName), fullPage, onApplicationThread));

        // Returns 1 right after scheduling; the task's own outcome is not read here.
        return 1;
    }

    public void saveToFile(String s, String s1, boolean flag)
    {
    }

    public void saveToFile(String s)
    {
    }

    public void selectAll()
    {
        queue.schedule(new SelectAllTask(this));
    }

    public void setDebugMessages(boolean flag)
    {
    	
    }

    public void setHTMLEditingMode(boolean flag)
    {
    }

    public void setLicense(String s, String s1)
    {
        BrowserFactory.setLicenseData(s, s1);
    }

    public void setPopupParentWindow(boolean flag)
    {
    }

    public void setPrefProperty(String s, boolean flag)
    {
    	// Acts only when the name matches a decoded string, ignoring case. With flag true a
    	// SetPrefTask is queued, and a ClearPrefTask follows it only when fallbackFlag is
    	// non-zero. With flag false only the ClearPrefTask is queued.
    	if (decodeText("").equalsIgnoreCase(s)) {
    		if (flag) {
    			queue.schedule(new SetPrefTask(this, this));
    			if (NativeMozillaLibrary.fallbackFlag == 0)
    				return;
    		} 

    		queue.schedule(new ClearPrefTask(this, this));
        }
    }

    public void setPrefProperty(String s, int i)
    {
    }

    public void setPrefProperty(String s, String s1)
    {
    }

    public void setProxyBypasses(String s)
    {
    }

    public void setProxyProtocol(ProxySetting proxysetting)
    {
    }

    public void setStatusBar(boolean flag)
    {
    }

    public void showAboutBox()
    {
    	queue.schedule(new AboutBrowserTask(this));
    }

    public void showScrollBars(boolean flag)
    {
    }
    
    public void stopLoad()
    {
        queue.schedule(new StopLoadTask(this));
    }

    public void useDefaultProfile(boolean flag)
    {
    }

    public String makeImageUrl(BufferedImage image)
    {
        // Counts up from the map's size to the first free key. Example: with keys 0 and 2 present,
        // the size is 2 and 2 is taken, so 3 is used.
        Integer key = new Integer(imgmap.size());
        while(imgmap.containsKey(key))
            key = new Integer(key.intValue() + 1);
        imgmap.put(key, image);

        queue.schedule(new ImageUrlTask(this, image, key));

        return key.toString();
    }

    public void removeImage(String key)
    { 
        // The key must be the decimal text makeImageUrl returned; other text makes the Integer
        // constructor throw NumberFormatException before anything is removed.
        Integer number = new Integer(key);
        imgmap.remove(number);

        queue.schedule(new RemoveImageTask(this, number));

    }

    static private String passThrough(String s)
    {
        // Returns its argument unchanged.
        return s;
    }

    public boolean findInPage(String text, boolean matchCase, boolean wrap, boolean backwards)
    {
    	boolean onApplicationThread = Thread.currentThread().getName().startsWith(decodeText(""));

        FindInPageTask task = new FindInPageTask(this, onApplicationThread, text, matchCase, wrap, backwards);

        queue.schedule(task);
    	// Same scheduling pattern as canGoBack; a result of 1 is returned as true.
    	if(((Integer)task.getResult()).intValue()  == 1)
            return true;
        else
            return false;
    }

    public boolean getJavascriptEnabled()
    {
        return javascriptEnabled;
    }

    public void setJavascriptEnabled(boolean flag)
    {
        // Like allowPopups, the local copy lets getJavascriptEnabled answer immediately.
        javascriptEnabled = flag;
        queue.schedule(new SetJavascriptTask(this, flag));
    }

    public void httpPOST(String url, String data)
    {
        try
        {
            // Posts the string's bytes in the default charset with an empty reserved argument and
            // a decoded MIME type; an exception prints a decoded message instead of propagating.
            loadURL(0, url, data.getBytes(), "", decodeText(""));
        }
        catch(Exception _ex)
        {
            System.out.println(decodeText(""));
        }
    }

    public void httpPOST(String url, File file, String fieldName)
    {
        // An empty otherFields makes the full overload skip its extra-fields section.
        httpPOST(url, file, SafariBrowserCanvas.passThrough(fieldName), "");
    }

    public void httpPOST(String url, File file, String fieldName, String otherFields)
    {
        // Builds a body in three parts: a text header made of decoded pieces, the boundary, any
        // extra fields, the field name and the file name; then the file bytes; then a decoded
        // trailer. The result goes to loadURL with a content type ending in the same boundary.
        int fallbackFlag = NativeMozillaLibrary.fallbackFlag;
        try
        {
            String boundary = decodeText("");
            String start = new String();
            // Extra fields get their own boundary-led section only when non-empty; a null
            // otherFields throws here and lands in the catch.
            if(otherFields.length() != 0)
            {
                start = new StringBuffer(String.valueOf(start)).append(decodeText("")).append(boundary).toString();
                start = new StringBuffer(String.valueOf(start)).append(decodeText("")).toString();
                start = new StringBuffer(String.valueOf(start)).append(otherFields).toString();
            }
            start = new StringBuffer(String.valueOf(start)).append(decodeText("")).append(boundary).toString();
            start = new StringBuffer(String.valueOf(start)).append(decodeText("")).toString();
            start = new StringBuffer(String.valueOf(start)).append(SafariBrowserCanvas.passThrough(fieldName)).toString();
            start = new StringBuffer(String.valueOf(start)).append(decodeText("")).append(file.getName()).append(decodeText("")).toString();

            byte header[] = (new StringBuffer(String.valueOf(start))).append(decodeText("")).toString().getBytes(decodeText(""));
            FileInputStream fis = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(fis);
            // The body array is sized from available() at open time, and readFully then fills
            // exactly that many bytes.
            int fileLen = bis.available();
            DataInputStream in = new DataInputStream(bis);
            byte body[] = new byte[fileLen];
            in.readFully(body);
            in.close();
            bis.close();
            fis.close();

            String end = decodeText("");
            // Example: a 100-byte header, a 50-byte file and a 10-char trailer give 160 bytes,
            // with the file at 100 to 149 and the trailer at 150 to 159.
            int postSize = header.length + fileLen + end.length();
            byte postData[] = new byte[postSize];

            // header, file contents and trailer are copied in turn
            int i = 0;
            // With fallbackFlag set, the first byte of each part is copied before its loop, which
            // then carries on from the next index; the copied bytes are the same either way.
            if(fallbackFlag != 0 && i < header.length)
            {
                postData[i] = header[i];
                i++;
            }
            for(; i < header.length; i++)
                postData[i] = header[i];

            int j = header.length;
            if(fallbackFlag != 0 && j < postSize - end.length())
            {
                postData[j] = body[j - header.length];
                j++;
            }
            for(; j < postSize - end.length(); j++)
                postData[j] = body[j - header.length];

            byte endBytes[] = end.getBytes(decodeText(""));
            int k = fileLen + header.length;
            if(fallbackFlag != 0 && k < postSize)
            {
                // Subtracting fileLen and header.length maps the trailer region back to endBytes
                // index 0: 150 - 50 - 100 = 0 in the example.
                postData[k] = endBytes[(k - fileLen) - header.length];
                k++;
            }
            for(; k < postSize; k++)
                postData[k] = endBytes[(k - fileLen) - header.length];

            String contentType = new String(decodeText(""));
            contentType = new StringBuffer(String.valueOf(contentType)).append(boundary).toString();
            loadURL(0, url, postData, "", contentType);
        }
        catch(Exception _ex)
        {
            System.out.println(decodeText(""));
        }

    }

    public void addBlockedURL(String s)
    {
    }

    public void removeBlockedURL(String s)
    {
    }

    public void highlightSelectedText(Color color)
    {		
    }

    public void disableCache()
    {
    }

    public void enableCache()
    {
    }

    public String executeScriptWithReturn(String script)
    {
    	boolean onApplicationThread = Thread.currentThread().getName().startsWith(decodeText(""));
        // Like getTitle, but the String comes from running the script.
        ExecuteScriptWithReturn task = new ExecuteScriptWithReturn(this , script, onApplicationThread);
        queue.schedule(task);
        return (String)task.getResult();
    }

    public void ancestorMoved(HierarchyEvent hierarchyevent)
    {
    }

    public void ancestorResized(HierarchyEvent hierarchyevent)
    {
        // Each repaint leads back to paint, which resends message 5 after an ancestor changes
        // size.
        repaint();
        repaint();
    }

    public BufferedImage saveToBufferedImage(boolean fullPage)
    {
    	boolean onApplicationThread = Thread.currentThread().getName().startsWith(decodeText(""));
        // The full-page option goes to SaveBufferedImageTask, and its result is cast to
        // BufferedImage.
        ResultTask task = new SaveBufferedImageTask(this, fullPage, onApplicationThread);
        queue.schedule(task);
        return (BufferedImage)task.getResult();

    }

    public void sendKeyPressToElement(int i, int j)
    {
    }
}
