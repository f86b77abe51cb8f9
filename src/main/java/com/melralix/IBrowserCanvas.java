/*
 * Declares the engine-neutral browser API that the canvas types share, and the Internet Explorer
 * and Safari interfaces extend it. A host takes the AWT component from getCanvas and registers
 * listeners. It then drives the page through the load, navigation and script methods, and reads it
 * back through getTitle, getURL and getDocument, which is the order the example program follows.
 * Many settings come as getter and setter or enable and disable pairs, and every listener kind has
 * a matching add and remove method.
 */
package com.melralix;

import com.melralix.dom.IDocument;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;

/**
 * The browser API that every canvas defines, whatever its engine:
 * navigation, content, settings and listeners.
 */
public interface IBrowserCanvas {

    void EventsFireStatus(boolean status);
    /**
     * Blocked URLs are added and removed one at a time, since the interface offers no bulk form.
     */
    void addBlockedURL(String url);
    void removeBlockedURL(String url);
    void allowPopups(boolean allow);
    boolean getAllowPopups();
    void autoconfigureProxy(String url);
    /**
     * These pair with goBack and goForward further down.
     */
    boolean canGoBack();
    boolean canGoForward();
    void cancelSave();
    void copy();
    void cut();
    void paste();
    void selectAll();
    void disableCache();
    void enableCache();
    void disableCookies();
    void enableCookies();
    boolean isCookiesEnabled();
    void disableHTTPSDialog(boolean value);
    boolean getHTTPSDialog();
    /**
     * Proxy state spans enable, disable and isProxyEnabled, the bypass string and the per-protocol
     * settings. getProxyProtocol is looked up by an int protocol, while setProxyProtocol takes
     * only the ProxySetting.
     */
    void disableProxy();
    void enableProxy();
    boolean isProxyEnabled();
    /**
     * executeScript gives nothing back; use executeScriptWithReturn when the script's value is
     * needed, and it comes back as a String.
     */
    void executeScript(String script);
    String executeScriptWithReturn(String script);
    String getBrowserType();
    /**
     * getCanvas returns the AWT component that a host places in its own window, as the example
     * adds it to a JFrame's content pane.
     */
    Canvas getCanvas();
    String getCompanyName();
    String getProductName();
    String getVersion();
    String getMelraLixVersion();
    /**
     * getDocument is the entry to the DOM interfaces; the example counts elements through
     * getDocument().getAll().getLength().
     */
    IDocument getDocument();
    byte[] getFullBinaryPOSTData();
    boolean getHTMLEditingMode();
    void setHTMLEditingMode(boolean editingOn);
    History getHistory();
    boolean getJavascriptEnabled();
    void setJavascriptEnabled(boolean enabled);
    boolean getPopupParentWindow();
    void setPopupParentWindow(boolean value);
    String[] getPrinterNames();
    String getProxyBypasses();
    void setProxyBypasses(String bypasses);
    ProxySetting getProxyProtocol(int protocol);
    void setProxyProtocol(ProxySetting setting);
    boolean getStatusBar();
    void setStatusBar(boolean value);
    String getTitle();
    String getURL();
    void goBack();
    void goForward();
    void reload(int type);
    void stopLoad();
    void highlightSelectedText(Color color);
    /**
     * There are three POST forms: a file under a field name, the same with extra fields as one
     * string, or raw string data.
     */
    void httpPOST(String url, File file, String fieldName);
    void httpPOST(String url, File file, String fieldName, String otherFields);
    void httpPOST(String url, String data);
    boolean isDebugMessages();
    void setDebugMessages(boolean value);
    boolean isPopup();
    boolean isScrollBarsVisible();
    void showScrollBars(boolean show);
    /**
     * The HTML can come as a stream, a string or bytes, and each form takes a base URL; the
     * example passes an empty one.
     */
    void loadHTML(InputStream html, String baseURL);
    void loadHTML(String html, String baseURL);
    void loadHTML(byte[] html, String baseURL);
    void loadURL(String url);
    /**
     * This loadURL form adds flags, POST bytes, a reserved string and a MIME type to the plain
     * form above.
     */
    void loadURL(int flags, String url, byte[] postData, String reserved, String mimeType);
    String makeImageUrl(BufferedImage image);
    void removeImage(String url);
    void openFileWithApp(String fileName, String app);
    void print(int direction);
    void print(int direction, String printer);
    int printPreview();
    /**
     * There are two capture routes: savePageToBitmapImage writes to a named file and returns an
     * int, and saveToBufferedImage returns the image. Both take fullPage.
     */
    int savePageToBitmapImage(String fileName, boolean fullPage);
    BufferedImage saveToBufferedImage(boolean fullPage);
    void sendKeyPressToElement(int keyCode, int modifiers);
    void setLicense(String name, String key);
    /**
     * setPrefProperty is overloaded by value type, so the Java type of the argument picks the
     * String, boolean or int form.
     */
    void setPrefProperty(String name, String value);
    void setPrefProperty(String name, boolean value);
    void setPrefProperty(String name, int value);
    void showAboutBox();
    void useDefaultProfile(boolean value);

    /**
     * Each of the nine listener kinds has an add and a remove method; the example uses the browser
     * and network ones.
     */
    void addBrowserListener(com.melralix.event.BrowserListener listener);
    void removeBrowserListener(com.melralix.event.BrowserListener listener);
    void addDOMListener(com.melralix.event.DOMListener listener);
    void removeDOMListener(com.melralix.event.DOMListener listener);
    void addJavascriptListener(com.melralix.event.JavascriptListener listener);
    void removeJavascriptListener(com.melralix.event.JavascriptListener listener);
    void addKeyListener(com.melralix.event.KeyListener listener);
    void removeKeyListener(com.melralix.event.KeyListener listener);
    void addMouseListener(com.melralix.event.MouseListener listener);
    void removeMouseListener(com.melralix.event.MouseListener listener);
    void addNetworkListener(com.melralix.event.NetworkListener listener);
    void removeNetworkListener(com.melralix.event.NetworkListener listener);
    void addPrintListener(com.melralix.event.PrintListener listener);
    void removePrintListener(com.melralix.event.PrintListener listener);
    void addPromptListener(com.melralix.event.PromptListener listener);
    void removePromptListener(com.melralix.event.PromptListener listener);
    void addWindowListener(com.melralix.event.WindowListener listener);
    void removeWindowListener(com.melralix.event.WindowListener listener);
}
