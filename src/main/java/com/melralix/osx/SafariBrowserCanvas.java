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

    ControlQueue queue;
    int getSafariHandle() {
        return safari;
    }

    int getSafariBrowser() {
        return safari_browser;
    }

    public int createNSView() {
        if (safari == 0)
            safari = NativeMozillaLibrary.spawnSafari();
        return safari;
    } //createNSView()

    SafariBrowserCanvas(ControlQueue controlqueue, int i, int j, int k, int l)
    {
        this(controlqueue);
        safari = i;
        safari_browser = j;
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

        addBrowserListener(new HistoryListener(browseHistory));

        addHierarchyBoundsListener(this);
    }

    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);
        Rectangle newBounds = new Rectangle(x, y, width, height);
        if (safari != 0)
            sendMessage(10, newBounds);
    }

    public void loadURL(String s)
    {
        if (s.indexOf("") == -1)
            s = new StringBuffer(decodeText("")).append(s).toString();
        String s1 = s.replaceAll(" ", decodeText(""));
        queue.schedule(new LoadUrlTask(this, s1));
    }

    protected int safari;
    protected int safari_browser;
    boolean initPending;
    static Class canvasClass;
    static protected HashMap imgmap = new HashMap();
    protected boolean popupsEnabled;
    protected History browseHistory = new History();

    public Dimension getMaximumSize() {
        return new Dimension(32767, 32767);
    }

    public void addNotify()
    {
        super.addNotify();
    }

    private static String decodeText(String s) {
		 char[] ca = s.toCharArray(); // decoded string
		 int ii = ca.length; // length of encoded chars
		 for (int i = 0; i < ii; i++) {
		 // based on position choose appropriate decode key
		 char cc = ca[i];
		 int kk;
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
        sendMessage(5, this);

        if(initPending)
        {
            int isApplet = 0;
            Container parent = getParent();
            // climb to the enclosing applet, if any
            if(flag != 0 && parent != null && !(parent instanceof Applet))
                parent = parent.getParent();
            while(parent != null && !(parent instanceof Applet))
                parent = parent.getParent();
            if(parent instanceof Applet)
                isApplet = 1;

            Object aobj[] = new Object[4];
            aobj[0] = this;
            aobj[1] = new NativeMozillaLibrary();
            if(canvasClass == null)
            {
                    canvasClass = SafariBrowserCanvas.class;
            }
            aobj[2] = canvasClass.getClassLoader();
            aobj[3] = new Integer(isApplet);
            sendMessage(20, aobj);

            initPending = false;
            Container parent1 = getParent();
            // climb to the top-level window; with the flag set the first step is taken untested
            if(flag != 0)
                parent1 = parent1.getParent();
            while(parent1 != null && parent1.getParent() != null && !(parent1 instanceof Window))
                parent1 = parent1.getParent();
            if(parent1 instanceof Window)
                ((Window)parent1).addWindowFocusListener(new WindowFocusListener(this));
        }
    }

    public void loadHTML(String s, String s1)
    {
        this.queue.schedule(new LoadHtmlTask(this, s, s1));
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
        boolean flag = Thread.currentThread().getName().startsWith(decodeText(""));
        CanGoBackTask task = new CanGoBackTask(this, flag);
        queue.schedule(task);
        if(((Integer)task.getResult()).intValue() == 1)
            return true;
        else
            return false;
    }

    public boolean canGoForward()
    {
        boolean flag = Thread.currentThread().getName().startsWith(decodeText(""));
        CanGoForwardTask task = new CanGoForwardTask(this, flag);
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
        boolean flag = Thread.currentThread().getName().startsWith(decodeText(""));
        GetDocumentTask task = new GetDocumentTask(this, flag);
        queue.schedule(task);
        return (Document)task.getResult();
    }

    public byte[] getFullBinaryPOSTData()
    {
        return null;
    }

    public History getHistory()
    {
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
        boolean flag = Thread.currentThread().getName().startsWith(decodeText(""));
        GetTitleTask task = new GetTitleTask(this, flag);
        queue.schedule(task);
        return (String)task.getResult();
    }

    public String getURL()
    {
        boolean flag = Thread.currentThread().getName().startsWith(decodeText(""));
        GetUrlTask task = new GetUrlTask(this, flag);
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

    public void loadHTML(byte abyte0[], String s)
    {
        try
        {
            loadHTML(new String(abyte0), SafariBrowserCanvas.passThrough(s));
        }
        catch(Exception _ex) { }
    }

    public void loadHTML(InputStream inputstream, String s)
    {
        try
        {
            byte abyte0[] = inputstream.readAllBytes();
            loadHTML(abyte0, SafariBrowserCanvas.passThrough(s));
        }
        catch(Exception _ex) { }
    }

    public void loadURL(int i, String s, byte abyte0[], String s1, String s2)
    {
        if(abyte0 == null)
            abyte0 = "".getBytes();
        queue.schedule(new LoadUrlTask(this, s, abyte0, s2, s1));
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
        queue.schedule(new ReloadTask(this, i));
    }

    public int savePageToBitmapImage(String s, boolean flag)
    { 
    	boolean flag2 = Thread.currentThread().getName().startsWith(decodeText(""));

        queue.schedule(new SavePageTask(this, SafariBrowserCanvas.passThrough(s), flag, flag2));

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

    public String makeImageUrl(BufferedImage bufferedimage)
    {
        Integer integer = new Integer(imgmap.size());
        while(imgmap.containsKey(integer))
            integer = new Integer(integer.intValue() + 1);
        imgmap.put(integer, bufferedimage);

        queue.schedule(new ImageUrlTask(this, bufferedimage, integer));

        return integer.toString();
    }

    public void removeImage(String s)
    { 
        Integer integer = new Integer(s);
        imgmap.remove(integer);

        queue.schedule(new RemoveImageTask(this, integer));

    }

    static private String passThrough(String s)
    {
        return s;
    }

    public boolean findInPage(String s, boolean flag, boolean flag1, boolean flag2)
    {
    	boolean flag3 = Thread.currentThread().getName().startsWith(decodeText(""));

        FindInPageTask task = new FindInPageTask(this, flag3, s, flag, flag1, flag2);

        queue.schedule(task);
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
        javascriptEnabled = flag;
        queue.schedule(new SetJavascriptTask(this, flag));
    }

    public void httpPOST(String s, String s1)
    {
        try
        {
            loadURL(0, s, s1.getBytes(), "", decodeText(""));
        }
        catch(Exception _ex)
        {
            System.out.println(decodeText(""));
        }
    }

    public void httpPOST(String s, File file, String s1)
    {
        httpPOST(s, file, SafariBrowserCanvas.passThrough(s1), "");
    }

    public void httpPOST(String s, File file, String s1, String s2)
    {
        int flag = NativeMozillaLibrary.fallbackFlag;
        try
        {
            String s3 = decodeText("");
            String s4 = new String();
            if(s2.length() != 0)
            {
                s4 = new StringBuffer(String.valueOf(s4)).append(decodeText("")).append(s3).toString();
                s4 = new StringBuffer(String.valueOf(s4)).append(decodeText("")).toString();
                s4 = new StringBuffer(String.valueOf(s4)).append(s2).toString();
            }
            s4 = new StringBuffer(String.valueOf(s4)).append(decodeText("")).append(s3).toString();
            s4 = new StringBuffer(String.valueOf(s4)).append(decodeText("")).toString();
            s4 = new StringBuffer(String.valueOf(s4)).append(SafariBrowserCanvas.passThrough(s1)).toString();
            s4 = new StringBuffer(String.valueOf(s4)).append(decodeText("")).append(file.getName()).append(decodeText("")).toString();

            byte abyte0[] = (new StringBuffer(String.valueOf(s4))).append(decodeText("")).toString().getBytes(decodeText(""));
            FileInputStream fileinputstream = new FileInputStream(file);
            BufferedInputStream bufferedinputstream = new BufferedInputStream(fileinputstream);
            int i = bufferedinputstream.available();
            DataInputStream datainputstream = new DataInputStream(bufferedinputstream);
            byte abyte1[] = new byte[i];
            datainputstream.readFully(abyte1);
            datainputstream.close();
            bufferedinputstream.close();
            fileinputstream.close();

            String s5 = decodeText("");
            int j = abyte0.length + i + s5.length();
            byte abyte2[] = new byte[j];

            // header, file contents and trailer are copied in turn
            int k = 0;
            if(flag != 0 && k < abyte0.length)
            {
                abyte2[k] = abyte0[k];
                k++;
            }
            for(; k < abyte0.length; k++)
                abyte2[k] = abyte0[k];

            int l = abyte0.length;
            if(flag != 0 && l < j - s5.length())
            {
                abyte2[l] = abyte1[l - abyte0.length];
                l++;
            }
            for(; l < j - s5.length(); l++)
                abyte2[l] = abyte1[l - abyte0.length];

            byte abyte3[] = s5.getBytes(decodeText(""));
            int i1 = i + abyte0.length;
            if(flag != 0 && i1 < j)
            {
                abyte2[i1] = abyte3[(i1 - i) - abyte0.length];
                i1++;
            }
            for(; i1 < j; i1++)
                abyte2[i1] = abyte3[(i1 - i) - abyte0.length];

            String s6 = new String(decodeText(""));
            s6 = new StringBuffer(String.valueOf(s6)).append(s3).toString();
            loadURL(0, s, abyte2, "", s6);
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

    public String executeScriptWithReturn(String s)
    {
    	boolean flag = Thread.currentThread().getName().startsWith(decodeText(""));
        ExecuteScriptWithReturn task = new ExecuteScriptWithReturn(this , s, flag);
        queue.schedule(task);
        return (String)task.getResult();
    }

    public void ancestorMoved(HierarchyEvent hierarchyevent)
    {
    }

    public void ancestorResized(HierarchyEvent hierarchyevent)
    {
        repaint();
        repaint();
    }

    public BufferedImage saveToBufferedImage(boolean flag)
    {
    	boolean flag1 = Thread.currentThread().getName().startsWith(decodeText(""));
        ResultTask task = new SaveBufferedImageTask(this, flag, flag1);
        queue.schedule(task);
        return (BufferedImage)task.getResult();

    }

    public void sendKeyPressToElement(int i, int j)
    {
    }
}
