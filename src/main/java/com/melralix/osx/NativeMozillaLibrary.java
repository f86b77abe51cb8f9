/*
 * Loads the platform's native browser libraries and bridges Java to them: native methods go down
 * to the embedded engines, and static Java callbacks come back up. Each callback turns a native
 * browser handle into its Mozilla or Safari canvas through BrowserFactory and drops the event if
 * the handle is unknown. Otherwise it builds a task object, often wrapping a native element or
 * document handle, and calls start() on it. A second family of set*Result methods stores native
 * query results into a ResultHolder passed down with the request. The static fallbackFlag decides
 * whether an early return happens or both branches run.
 */
package com.melralix.osx;

import com.melralix.MutableRequestHeaders;
import com.melralix.ScrollBarInfo;
import com.melralix.dom.osx.Document;
import com.melralix.dom.osx.Element;
import com.melralix.dom.osx.ElementCollection;
import com.melralix.dom.osx.Range;
import com.melralix.event.BrowserEvent;
import com.melralix.event.NetworkEvent;
import com.melralix.event.PromptEvent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Helper class holding the JNI native calls and the callbacks
 * coming back from the native browser layer.
 */
public class NativeMozillaLibrary
{
  /**
   * Twelve slots, each filled once by decode in the static initializer when the class is first
   * initialized.
   */
  static String encodedStrings[] = new String[12];
  static{
    encodedStrings[0] = decode("");
    encodedStrings[1] = decode("");
    encodedStrings[2] = decode("");
    encodedStrings[3] = decode("");
    encodedStrings[4] = decode("");
    encodedStrings[5] = decode("");
    encodedStrings[6] = decode("");
    encodedStrings[7] = decode("");
    encodedStrings[8] = decode("");
    encodedStrings[9] = decode("");
    encodedStrings[10] = decode("");
    encodedStrings[11] = decode("");
  }
  
  /**
   * Guards loadNativeLibrary so the extraction and loading sequence runs at most once per class
   * loader.
   */
  static  boolean loaded = false;
  /**
   * Set during loadNativeLibrary from the extracted native folder and handed to preLoadLibraries.
   */
  static String libraryPath = "";
  /**
   * Runs three stages: extract the native files through BrowserFactory, try the Safari-side
   * library, then the Mozilla-side libraries. Each load first tries an absolute path inside the
   * extracted folder and falls back to System.loadLibrary by name. The BrowserFactory
   * safariEnabled and mozillaEnabled flags are set only after a load succeeds, so callers can read
   * them to see which engines are usable.
   */
  static void loadNativeLibrary(){
    // The flag is set before any work, so a failed load is not retried and a re-entrant call
    // returns at once.
    if (loaded != false) return;
    loaded = true;
    // Extraction must finish before getDllPath is read below, because the loads resolve files
    // inside that folder.
    BrowserFactory.findAndExtractNatives();
    BrowserFactory.extractNatives();
    BrowserFactory.extractCoreComponents();
    File dllFolder = new File(BrowserFactory.getDllPath());
    // When safariDisabled is set, the Safari stage is skipped entirely and safariEnabled keeps its
    // prior value.
    if (BrowserFactory.safariDisabled == false){
        try {
          System.load(dllFolder.getAbsolutePath() + decode(""));
          BrowserFactory.safariEnabled = true;
          // After the absolute-path load, poseAsClassForEvents runs only when
          // mozillaAppletDisabled is set, but the fallback path below always calls it.
          if(BrowserFactory.mozillaAppletDisabled)
            poseAsClassForEvents();
        }
        catch (Throwable e) {
          try {
            // Any Throwable, including UnsatisfiedLinkError, is caught, so a missing library
            // leaves safariEnabled unchanged instead of failing class use.
            System.loadLibrary(decode(""));
            BrowserFactory.safariEnabled = true;
            poseAsClassForEvents();
          }
          catch (Throwable ignored) {}
        }
    }
    String tmpXPCom = System.getProperties().getProperty(decode(""));
    String userHomeDir = BrowserFactory.getUserHomeDir();
    String xulRunnerPath = System.getProperties().getProperty(decode("")) + decode("");
    // libraryPath and oldPath hold the same string; oldPath is what reaches the native preload
    // call.
    NativeMozillaLibrary.libraryPath = dllFolder.getAbsolutePath() + decode("");
    String oldPath = NativeMozillaLibrary.libraryPath;
    try {
      System.load(dllFolder.getAbsolutePath() + decode(""));
      // A JNI native method can only be bound once a library defining it is loaded, so
      // preLoadLibraries is called only after this first load succeeds. If that load throws, the
      // outer catch skips the whole Mozilla stage.
      NativeMozillaLibrary.preLoadLibraries(oldPath);
      try {
        System.load(dllFolder.getAbsolutePath() + decode(""));
        // mozillaEnabled becomes true only after the second Mozilla-side library is loaded by path
        // or by name.
        BrowserFactory.mozillaEnabled = true;
      }
      catch (Throwable e) {
        try {
          // This fallback runs only if the absolute-path load just above failed; its own failure
          // is swallowed too.
          System.loadLibrary(decode(""));
          BrowserFactory.mozillaEnabled = true;
        }
        catch (Throwable ignored) {}
      }
    }
    catch (Throwable ignored) {}
  }

  /**
   * Safe to call repeatedly; every call after the first returns immediately through the loaded
   * flag.
   */
  static void ensureLoaded(){
    loadNativeLibrary();
  }

  /**
   * Receives the folder path built in loadNativeLibrary.
   */
  public static final native void preLoadLibraries(String path);
  
  public static final native int myMethod(String value);

  public static native int createBrowser();

  public static native int spawnSafari();
  
  /**
   * The ResultHolder is an out-parameter that native code can fill through the setResult family
   * below.
   */
  public static native String getUrl(int browser, ResultHolder result);

  public static native String getTitle(int browser, ResultHolder result);

  public static native int canGoBack(int browser, ResultHolder result);

  public static native int canGoForward(int browser, ResultHolder result);

  public static native int findInPage(int browser, Object params);

  public static native int canGoBackSafari(int browser, ResultHolder result);

  public static native int canGoForwardSafari(int browser, ResultHolder result);

  public static native int findInPageSafari(int browser, Object params);

  public static native void setRegistration(String name, String key);

  public static native void showRegifUnreg(int browser);

  public static native void showAbout(int browser);

  public static native void showAboutSafari(int browser);

  /**
   * The methodCode selects the DOM operation and the result object receives the value through the
   * set*Result callbacks.
   */
  public static native void getDomMethodMoz(int browser, int methodCode, Object result);

  public static native void getDomMethodSafari(int browser, int methodCode, Object result);

  public static native void getReturnMethodMoz(int browser, int methodCode, Object result);

  public static native void getReturnMethodSafari(int browser, int methodCode, Object result);

  /**
   * Chooses the engine by comparing the canvas browser type with a fixed string. A match calls the
   * Mozilla native; otherwise the Safari native is used.
   */
  public static void getDomMethod(NativeBrowserCanvas canv, int methodCode, Object result){
    // A null browser type throws NullPointerException here; any non-matching type goes to the
    // Safari call.
    if (canv.getBrowserType().equals(decode(""))){
      getDomMethodMoz(canv.getBrowserHandle(), methodCode, result);
      // With fallbackFlag at its default 0, the Mozilla call ends the method; with any nonzero
      // value the Safari call also runs on the same handle and result.
      if (fallbackFlag == 0) return;
    }
    getDomMethodSafari(canv.getBrowserHandle(), methodCode, result);
  }

  public static void getReturnMethod(NativeBrowserCanvas canv, int methodCode, Object result){
    if (canv.getBrowserType().equals(decode(""))){
      getReturnMethodMoz(canv.getBrowserHandle(), methodCode, result);
      if (fallbackFlag == 0) return;
    }
    getReturnMethodSafari(canv.getBrowserHandle(), methodCode, result);
  }

  public static native void setRegistrationSafari(String name, String key);

  public static native String getUrlSafari(int browser, ResultHolder result);

  public static native String getTitleSafari(int browser, ResultHolder result);

  public static native void poseAsClassForEvents();

  public static native void nextPendingSafariCallback();

  public static native void nextPendingMozillaCallback();

  public static native void executeScriptWithResult(int browser, Object script);

  public static native void executeScriptWithResultSafari(int browser, Object script);
  
  /**
   * Turns the BrowserException from an unknown id into null, which every caller treats as "drop
   * this callback".
   */
  final static MozillaBrowserCanvasOSX getMozillaCanvas(int browser){
    try{
      return BrowserFactory.findMozillaBrowserById(browser);
    }catch(BrowserException e){
      return null;
    }
    
  }

  /**
   * Same lookup as getMozillaCanvas for Safari canvases, with null meaning the handle is not
   * registered.
   */
  final static SafariBrowserCanvas getSafariCanvas(int browser){
    try {
      return BrowserFactory.findSafariBrowserById(browser);
    }catch(BrowserException e){
      return null;
    }
  }

  /**
   * Passes the raw native arguments straight to BrowserFactory without resolving a canvas here.
   */
  public static void onNewWindow(int browser, int windowType, int chromeFlags, int top){
    BrowserFactory.spawnMozillaPopup(browser, windowType, chromeFlags, top);
  }

  /**
   * Decides how a new Mozilla window is shown. With no listeners on the opener, a MozillaPopupOSX
   * is created directly. Otherwise a NewWindowThread is started so listeners can handle the new
   * window.
   */
  public static void onNewWindowNew(int view, int newBrowser, int width, int height, int browser){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    // noListeners is checked on the opener canvas resolved from browser, not on the new browser
    // handle.
    if (brs.listeners.noListeners()) {
      new MozillaPopupOSX(brs, view, newBrowser, width, height);
      if (fallbackFlag == 0) return;
    }
    // Reached when listeners exist, or after the popup when fallbackFlag is nonzero, in which case
    // both paths run.
    NewWindowThread wt = new NewWindowThread(brs, view, newBrowser, width, height);
    wt.start();
  }

  /**
   * Like the other on* callbacks below, resolves the canvas, returns silently for an unknown
   * handle and starts a task carrying the native arguments.
   */
  public static void onNewWindowSize(int browser, int width, int height){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    NewWindowSizeThread wst = new NewWindowSizeThread(brs, width, height);
    wst.start();
  }

  public static void onTitleChange(int browser, String title){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    TitleChangeThread tct = new TitleChangeThread(brs, title);
    tct.start();
  }

  public static void onURLChange(int browser, String url){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    UrlChangeThread uct = new UrlChangeThread(brs, url);
    uct.start();
  }

  public static void onLinkChange(int browser, String linkUrl){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    LinkChangeThread lct = new LinkChangeThread(brs, linkUrl);
    lct.start();
  }

  public static void onLinkChangeSafari(int browser, String linkUrl){
    SafariBrowserCanvas sfr = getSafariCanvas(browser);
    if (sfr == null) return;
    LinkChangeThread lct = new LinkChangeThread(sfr, linkUrl);
    lct.start();
  }

  /**
   * The constructor takes flags before dataString, the reverse of this callback's parameter order.
   */
  public static void onBeforeNavigate(int oldBrowser, String url, String target, String dataString, String flags){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(oldBrowser);
    if (brs == null) return;
    BeforeNavigateThread bnt = new BeforeNavigateThread(brs, url, target, flags, dataString);
    bnt.start();
  }

  public static void onNetworkError(int browser, int status){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    NetworkErrorThread nt = new NetworkErrorThread(brs, status);
    nt.start();
  }

  public static void onNetworkStatus(int browser, int newStatus){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    NetworkStatusThread st = new NetworkStatusThread(brs, newStatus);
    st.start();
  }

  public static void onProgressChange(int browser, int progress, int maxProgress){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    ProgressChangeThread pt = new ProgressChangeThread(brs, progress, maxProgress);
    pt.start();
  }

  public static void onDocumentLoad(int browser){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    DocumentLoadThread dl = new DocumentLoadThread(brs);
    dl.start();
  }

  public static void onDocumentStop(int browser){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    DocumentStopThread dt = new DocumentStopThread(brs);
    dt.start();
  }
  
  /**
   * Parameter order differs from the task constructor: action and mimeType come before origin
   * here.
   */
  public static void onHttpResponse(int browser, String origin, int action, String mimeType, String requestURL, byte[] post){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    NetworkEventTask net = new NetworkEventTask(brs, action, mimeType, origin, requestURL, post);
    net.start();
  }
  
  /**
   * Moves Java focus to the canvas before the mouse-down task starts, so focus listeners see the
   * change first.
   */
  public static void onMouseDown(int browser, int modifiers, int x, int y){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    // Takes the raw handle and repeats the canvas lookup, which was already confirmed non-null
    // above.
    onRequestFocusMozilla(browser);
    MouseEventTask met = new MouseEventTask(brs, MouseEventTask.DOMMOUSEDOWN, modifiers, x, y);
    met.start();
  }

  /**
   * Overload for events that carry a native element handle; the handle is wrapped in an Element
   * bound to the canvas and its queue.
   */
  public static void onMouseDown(int browser, int modifiers, int x, int y, int element){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    onRequestFocusMozilla(browser);
    // Element wrapping needs the canvas queue, so it happens only after the null check above.
    Element el = new Element(element, brs, brs.queue);
    MouseEventTask met = new MouseEventTask(brs, MouseEventTask.DOMMOUSEDOWN, modifiers, x, y, el);
    met.start();
  }

  public static void onMouseDownSafari(int browser, int modifiers, int x, int y){
    SafariBrowserCanvas sfr = getSafariCanvas(browser);
    if (sfr == null) return;
    MouseEventTask met = new MouseEventTask(sfr, MouseEventTask.DOMMOUSEDOWN, modifiers, x, y);
    met.start();
  }

  public final static void onMouseUp(int browser, int modifiers, int x, int y){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    MouseEventTask met = new MouseEventTask(brs, MouseEventTask.DOMMOUSEUP, modifiers, x, y);
    met.start();
    
  }

  public final static void onMouseUp(int browser, int modifiers, int x, int y, int element){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    Element el = new Element(element, brs, brs.queue);
    MouseEventTask met = new MouseEventTask(brs, MouseEventTask.DOMMOUSEUP, modifiers, x, y, el);
    met.start();
  }

  public final static void onMouseUpSafari(int browser, int modifiers, int x, int y){
    SafariBrowserCanvas sfr = getSafariCanvas(browser);
    if (sfr == null) return;
    MouseEventTask met = new MouseEventTask(sfr, MouseEventTask.DOMMOUSEUP, modifiers, x, y);
    met.start();
  }

  public final static void onClick(int browser, int modifiers, int x, int y){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    MouseEventTask met = new MouseEventTask(brs, MouseEventTask.DOMCLICK, modifiers, x, y);
    met.start();
  }

  public final static void onClick(int browser, int modifiers, int x, int y, int element){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    Element el = new Element(element, brs, brs.queue);
    MouseEventTask met = new MouseEventTask(brs, MouseEventTask.DOMCLICK, modifiers, x, y, el);
    met.start();
  }

  public final static void onMouseClickSafari(int browser, int modifiers, int x, int y){
    SafariBrowserCanvas sfr = getSafariCanvas(browser);
    if (sfr == null) return;
    MouseEventTask met = new MouseEventTask(sfr, MouseEventTask.DOMCLICK, modifiers, x, y);
    met.start();
  }

  public final static void onDblClick(int browser, int modifiers, int x, int y){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    MouseEventTask met = new MouseEventTask(brs, MouseEventTask.DOMDBLCLICK, modifiers, x, y);
    met.start();
  }

  public final static void onDblClick(int browser, int modifiers, int x, int y, int element){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    Element el = new Element(element, brs, brs.queue);
    MouseEventTask met = new MouseEventTask(brs, MouseEventTask.DOMDBLCLICK, modifiers, x, y, el);
    met.start();
  }

  /**
   * Also records the key code in the shared lastKeyCode for onKeyPress to reuse.
   */
  public final static void onKeyDown(int browser, int modKeys, int keyCode, char keyChar){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    KeysEvents ke = new KeysEvents(brs, KeysEvents.DOMKEYDOWN, modKeys, keyCode, keyChar);
    // Stored before start(), so a key press that follows later on the same thread can see it.
    lastKeyCode = keyCode;
    ke.start();
  }

  public final static void onKeyDownSafari(int browser, int modKeys, int keyCode, char keyChar){
    SafariBrowserCanvas sfr = getSafariCanvas(browser);
    if (sfr == null) return;
    KeysEvents ke = new KeysEvents(sfr, KeysEvents.DOMKEYDOWN, modKeys, keyCode, keyChar);
    ke.start();
  }

  public final static void onKeyUp(int browser, int modKeys, int keyCode, char keyChar){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    KeysEvents ke = new KeysEvents(brs, KeysEvents.DOMKEYUP, modKeys, keyCode, keyChar);
    ke.start();
  }

  /**
   * Safari delivers no separate press callback here, so one key-up produces two tasks: a key-up
   * followed by a key-press with the same arguments.
   */
  public final static void onKeyUpSafari(int browser, int modKeys, int keyCode, char keyChar){
    SafariBrowserCanvas sfr = getSafariCanvas(browser);
    if (sfr == null) return;
    KeysEvents ke = new KeysEvents(sfr, KeysEvents.DOMKEYUP, modKeys, keyCode, keyChar);
    ke.start();
    // The variable is reused; the first task was already started, so only the reference changes.
    ke = new KeysEvents(sfr, KeysEvents.DOMKEYPRESS, modKeys, keyCode, keyChar);
    ke.start();
  }

  /**
   * Shared by every Mozilla canvas; it holds the code from the most recent onKeyDown, whichever
   * browser sent it.
   */
  static int lastKeyCode = 0;

  /**
   * Native key-press callbacks may arrive with keyCode 0, so the code from the preceding key-down
   * is substituted.
   */
  public final static void onKeyPress(int browser, int modKeys, int keyCode, char keyChar){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    
    // Example: onKeyDown with keyCode 65 then onKeyPress with keyCode 0 dispatches a press with
    // 65. A nonzero code is passed unchanged.
    if (keyCode == 0)
      keyCode = lastKeyCode;
    KeysEvents ke = new KeysEvents(brs, KeysEvents.DOMKEYPRESS, modKeys, keyCode, keyChar);
    ke.start();

  }
  /**
   * Maps the native checked state to a form-control action code: checked 0 gives action 1, any
   * other value gives action 0.
   */
  public final static void onCheckBoxChange(int browser, int checked, int element){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    Element el = new Element(element, brs, brs.queue);
    // With fallbackFlag nonzero, a checked value of 0 starts both an action-1 and an action-0
    // task.
    if (checked == 0){
      FormControlThread fct = new FormControlThread(brs, 1, el);
      fct.start();
      if (fallbackFlag == 0) return;
    }
    // Reached when checked is nonzero, so checked 1 produces action 0.
    FormControlThread fct = new FormControlThread(brs, 0, el);
    fct.start();
  }

  /**
   * Form-control codes used in this class: 0 and 1 for checkbox changes, 2 for radio, 3 for text
   * input, 4 for buttons.
   */
  public final static void onRadioSelected(int browser, int element){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    Element el = new Element(element, brs, brs.queue);
    FormControlThread fct = new FormControlThread(brs, 2, el);
    fct.start();
  }

  public final static void onButtonClicked(int browser, int element){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    Element el = new Element(element, brs, brs.queue);
    FormControlThread fct = new FormControlThread(brs, 4, el);
    fct.start();
  }

  public final static void onInputTextChanged(int browser, int element){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    Element el = new Element(element, brs, brs.queue);
    FormControlThread fct = new FormControlThread(brs, 3, el);
    fct.start();
  }

  public static void showThreadInJava(){
  }

  /**
   * Each set*Result method casts its first argument to ResultHolder, so anything else throws
   * ClassCastException.
   */
  public static void setResult(Object res, Object value){
    ((ResultHolder)res).set(value);
  }

  public static void setIntResult(Object res, int value){
    ((ResultHolder)res).set(new Integer(value));
  }

  /**
   * Reorders the arguments into ScrollBarInfo's order: vertical values (totalHeight,
   * currentHeight, yPos) first, then horizontal (totalWidth, currentWidth, xPos).
   */
  public static void setSBIResult(Object result, int xPos, int yPos, int totalWidth, int totalHeight, int currentWidth, int currentHeight){
    ((ResultHolder)result).set(new ScrollBarInfo(totalHeight,currentHeight,yPos,totalWidth,currentWidth,xPos));
  }

  public static void setDimensionResult(Object res, int width, int height){
    ((ResultHolder)res).set(new Dimension(width, height));
  }

  /**
   * Unlike the event callbacks, this method and the other result setters do not check the
   * looked-up canvas for null before using its queue.
   */
  public static void setDocResult(Object rh, int doc, int browser){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    ((ResultHolder)rh).set(new Document(doc, brs.queue, brs));
  }

  public static void setDocResultSafari(Object rh, int doc, int browser){
    SafariBrowserCanvas sfr = getSafariCanvas(browser);
    ((ResultHolder)rh).set(new Document(doc, sfr.queue, sfr));
  }

  /**
   * Wraps each of the first count native handles in src as an Element of the resolved canvas and
   * stores them as one ElementCollection. src must hold at least count entries.
   */
  public static void setElementCollectionResult(Object res, int[] src, int count, int browser) {
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    
    Element[] array = new Element[count];
    // with fallbackFlag set, the first entry is filled before the bound is checked
    int i = 0;
    // With fallbackFlag at 0 this is a plain bounded loop over indices 0 to count-1.
    boolean checkBound = fallbackFlag == 0;
    while (!checkBound || i < count) {
      array[i] = new Element(src[i], brs, brs.queue);
      i++;
      checkBound = true;
    }

    ElementCollection coll = new ElementCollection(array);

    ((ResultHolder)res).set(coll);
  }

  /**
   * Public and mutable; 0 keeps the early-return branches across this class, and any other value
   * makes those branches fall through.
   */
  public static int fallbackFlag = 0;

  /**
   * Builds a Document array from native handles. A single zero handle means "no documents" and
   * yields an empty array.
   */
  public static void setDocumentCollectionResult(Object res, int[] src, int count, int browser){
    boolean hook = fallbackFlag != 0;
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser );
    Document[] docs;

    // Example: count 1 with src {0} gives length 0 when hook is false; count 2 with src {7, 9}
    // gives two Documents.
    if (count == 1 && src[0] == 0) {
      docs = new Document[0];
      if (hook) {
        docs = new Document[count];
      }
    }
    else
    {
      docs = new Document[count];
    }

    // with hook set, the first entry is filled before the bound is checked
    int i = 0;
    boolean checkBound = !hook;
    while (!checkBound || i < docs.length) {
      docs[i] = new Document(src[i], brs.queue, brs);
      i++;
      checkBound = true;
    }

    ((ResultHolder)res).set(docs);
  }

  /**
   * Safari counterpart of setDocumentCollectionResult, using the Safari canvas queue for every
   * Document.
   */
  public static void setDocumentCollectionResultSafari(Object res, int[] src, int count, int browser){
    boolean hook = fallbackFlag != 0;
    SafariBrowserCanvas sfr = getSafariCanvas(browser );
    Document[] docs;

    // The same single-zero-handle rule gives an empty array here.
    if (count == 1 && src[0] == 0) {
      docs = new Document[0];
      if (hook) {
        docs = new Document[count];
      }
    }
    else
    {
      docs = new Document[count];
    }

    // with hook set, the first entry is filled before the bound is checked
    int i = 0;
    boolean checkBound = !hook;
    while (!checkBound || i < docs.length) {
      docs[i] = new Document(src[i], sfr.queue, sfr);
      i++;
      checkBound = true;
    }

    ((ResultHolder)res).set(docs);
  }

  /**
   * Safari counterpart of setElementCollectionResult; each Element is bound to the Safari canvas
   * and its queue.
   */
  public static void setElementCollectionResultSafari(Object res, int[] src, int count, int browser) {
    SafariBrowserCanvas brs = getSafariCanvas(browser);
    
    Element[] array = new Element[count];
    // with fallbackFlag set, the first entry is filled before the bound is checked
    int i = 0;
    boolean checkBound = fallbackFlag == 0;
    while (!checkBound || i < count) {
      array[i] = new Element(src[i], brs, brs.queue);
      i++;
      checkBound = true;
    }

    ElementCollection coll = new ElementCollection(array);

    ((ResultHolder)res).set(coll);
  }
  
  /**
   * A zero handle is stored as a null result rather than an Element wrapping 0.
   */
  public static void setElementResult(Object res, int element, int browser) {
    MozillaBrowserCanvasOSX m = getMozillaCanvas(browser);
    Element e = null;
    // Example: element 0 stores null; element 42 stores an Element for handle 42.
    if (element != 0) e = new Element(element, m, m.queue);
    ((ResultHolder)res).set(e);
  }

  /**
   * No zero check here, so a zero handle is wrapped in an Element like any other value.
   */
  public static void setElementResultSafari(Object res, int element, int browser) {
    SafariBrowserCanvas s = getSafariCanvas(browser);
    Element el = new Element(element, s, s.queue);
    ((ResultHolder)res).set(el);
  }

  /**
   * Same zero-to-null rule as setElementResult, producing a Range instead.
   */
  public static void setMozillaRangeResult(Object res, int element, int browser){
    MozillaBrowserCanvasOSX m = getMozillaCanvas(browser);
    Range r = null;
    if (element != 0) r = new Range(element, m, m.queue);
    ((ResultHolder)res).set(r);
  }
  
  /**
   * Always stores null; the canvas lookup result is discarded.
   */
  public static void setRangeResultSafari(Object res, int element, int browser) {
    getSafariCanvas(browser);
    ((ResultHolder)res).set(null);
  }

  /**
   * Plain delegate to the native showRegifUnreg.
   */
  public static void showRegBox(int browser){
    showRegifUnreg(browser);
  }

  public static void onBeforeNavigateSafari(int browser, String url, String target, String dataString, String flags){
    SafariBrowserCanvas sfr = getSafariCanvas(browser);
    if (sfr == null) return;
    BeforeNavigateThread bnt = new BeforeNavigateThread(sfr, url, target, flags, dataString);
    bnt.start();
  }

  public static void onTitleChangeSafari(int browser, String title){
    SafariBrowserCanvas sfr = getSafariCanvas(browser);
    if (sfr == null) return;
    TitleChangeThread tct = new TitleChangeThread(sfr, title);
    tct.start();
  }

  public static void onURLChangeSafari(int browser, String url){
    SafariBrowserCanvas sfr = getSafariCanvas(browser);
    if (sfr == null) return;
    UrlChangeThread uct = new UrlChangeThread(sfr, url); 
    uct.start();
  }

  /**
   * Needs no canvas lookup; the task is built only from the new view and browser handles.
   */
  public static void onNewSafariWindow(int view, int newBrowser, int width, int height){
    SafariNewWindowThread wt = new SafariNewWindowThread(view, newBrowser, width, height);
    wt.start();
  }

  /**
   * Safari version of onNewWindowNew. With no listeners, only the SafariNewWindowThread path runs.
   * Otherwise a NewWindowThread is started with the extra true argument.
   */
  public static void onNewSafariWindowNew(int view, int newBrowser, int width, int height, int browser){
    SafariBrowserCanvas sfr = getSafariCanvas(browser);
    if (sfr == null) return;
    // As with Mozilla, a nonzero fallbackFlag lets both window tasks start.
    if (sfr.listeners.noListeners()) {
      SafariNewWindowThread wt = new SafariNewWindowThread(view, newBrowser, width, height);
      wt.start();
      if (fallbackFlag == 0) return;
    }
    NewWindowThread wt = new NewWindowThread(sfr, view, newBrowser, width, height, true);
    wt.start();
  }

  public static void onDocumentLoadSafari(int browser){
    SafariBrowserCanvas sfr = getSafariCanvas(browser);
    if (sfr == null) return;
    DocumentLoadThread dl = new DocumentLoadThread(sfr);
    dl.start();
  }

  public static void onDocumentStopSafari(int browser){
    SafariBrowserCanvas sfr = getSafariCanvas(browser);
    if (sfr == null) return;
    DocumentStopThread dt = new DocumentStopThread(sfr);
    dt.start();
  }

  public static void onNavigationCancelledSafari(int browser){
    SafariBrowserCanvas sfr = getSafariCanvas(browser);
    if (sfr == null) return;
    NavigationCancelledThread nc = new NavigationCancelledThread(sfr);
    nc.start();
  }

  public static void onNetworkErrorSafari(int browser, int status){
    SafariBrowserCanvas sfr = getSafariCanvas(browser);
    if (sfr == null) return;
    NetworkErrorThread nt = new NetworkErrorThread(sfr, status);
    nt.start();
  }

  /**
   * Returns 1 to let the load proceed and 2 to block it. An unknown browser handle is always
   * allowed.
   */
  public static int onLoadIntercept(int browser, String url){

    MozillaBrowserCanvasOSX mozBrow = getMozillaCanvas(browser);
    // Unknown handles return 1, so loads in browsers this class cannot resolve are never blocked.
    if (mozBrow == null)return 1;
    // A null url still reaches the listeners; only a url equal, ignoring case, to the fixed string
    // skips them and is allowed.
    if (url == null || !url.equalsIgnoreCase(decode("")))
    {
      BrowserEvent ppe = new BrowserEvent(mozBrow);
      ppe.setURL(url);
      // fireBlockLoad runs in this call, so the answer reaches native code in the same call,
      // unlike the task-based callbacks.
      boolean blocked = mozBrow.fireBlockLoad( ppe );
      return blocked ? 2 : 1;
    }
    return 1;
  }

  /**
   * Same 1/2 contract as onLoadIntercept, but the decision comes from an OnBlockLoad task whose
   * result value 1 means blocked.
   */
  public static int onLoadInterceptSafari(int browser, String url){
    SafariBrowserCanvas sfr = getSafariCanvas(browser);
    if (sfr == null) return 1;
    if(url == null || !url.equalsIgnoreCase(decode(""))){
      // The result is read right after start(); the answer is whatever getResult returns at that
      // point.
      OnBlockLoad ppe = new OnBlockLoad(sfr, url);
      ppe.start();

      // getResult must return an Integer; a result value of 1 becomes return code 2, and any other
      // value allows the load.
      boolean blocked = ((Integer)ppe.getResult()).intValue() == 1;
      return blocked ? 2 : 1;
    }

    return 1;
  }

  /**
   * Events are dropped both for unknown browsers and for document handles the canvas cannot
   * resolve.
   */
  public static void onScrollChange(int browser, int doc, long left, long top){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    // findDocument maps the native document handle to a Document the canvas knows; null means none
    // matched.
    Document d = brs.findDocument(doc);
    if (d == null) return;
    ScrollChangeThread sct = new ScrollChangeThread(brs, d, left, top);
    sct.start();
  }

  /**
   * Lets native code get an image object without building it itself; type takes the BufferedImage
   * TYPE_* constants.
   */
  public static final BufferedImage createBufferedImage(int width, int height, int type){
    return new BufferedImage(width, height, type);
  }

  /**
   * The overload below differs only by also passing post data to the task.
   */
  public static void onProtocolOpen(int browser, String url, int mode, int id, int flags){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    ProtocolOpenThread pot = new ProtocolOpenThread(brs, url, mode, id, flags);
    pot.start();
  }

  public static void onProtocolOpen(int browser, String url, int mode, int id, int flags, String postData){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    ProtocolOpenThread pot = new ProtocolOpenThread(brs, url, mode, id, flags, postData);
    pot.start();
  }

  /**
   * Lets listeners rewrite outgoing request headers. Returns the changed header text, or null when
   * nothing changed, the input was null or the browser is unknown.
   */
  public final static String onHttpHeaders(int browser, String url, String requestHeaders) {
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return null;
    // Listeners modify this mutable copy; the original requestHeaders string is kept for the
    // comparison below.
    MutableRequestHeaders headers = new MutableRequestHeaders(requestHeaders);
    NetworkEvent ne = new NetworkEvent(brs,headers);
    ne.setURL(url);
    // The event is handled within this call, so the comparison below sees the listeners' edits.
    brs.dispatchNetworkEvent(ne);
    // Change is detected by comparing the headers' string form with the original text. Example: an
    // unchanged set prints back identical, so null is returned.
    if ((requestHeaders != null) && (!requestHeaders.equals(ne.getMutableRequestHeaders().toString()))) {
      return ne.getMutableRequestHeaders().getChanged();
    }
    return null;
  }

  /**
   * Returns null for an unknown handle, so native code must handle a missing event.
   */
  public final static PromptEvent createPromptEvent(int browser, int type, String title, String text){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return null;
    return new PromptEvent(brs, type, title, text);
  }

  /**
   * false is returned both for an unknown browser and when the propagator returns false.
   */
  public static final boolean onPromptDialog(int browser, PromptEvent pe){
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return false;
    return brs.promptOnPromptDialogPropogator(pe);
  }

  /**
   * Moves Java keyboard focus to the Safari canvas when native code asks for it. This only happens
   * if the window's current focus owner is a JComponent. A reflective helper is called with the
   * canvas, then focus-gained and focus-lost events are sent through the canvas.
   */
  public final static void onRequestFocusSafari(int browser) {
    SafariBrowserCanvas sfr = getSafariCanvas(browser);
    if (sfr == null) return;
    // No enclosing window, or a focus owner that is not a JComponent, makes the whole method a
    // no-op.
    Window w = SwingUtilities.windowForComponent(sfr);
    if (w != null) {
      Component c = w.getFocusOwner();
      if ((c instanceof JComponent)) {
        JComponent owner = (JComponent)c;
        // The helper is looked up by name with exactly one parameter, whose type is
        // componentClass.
        Class[] params = new Class[1];
        Class p = componentClass;
        // componentClass and nativeHelperClass are cached in static fields after the first
        // successful Class.forName, so later calls skip the lookup.
        if (p == null) {
          try { 
            p = Class.forName(decode(""));
          } catch (ClassNotFoundException e) { 
            // This lookup sits outside the try below, so a missing class escapes the method as
            // NoClassDefFoundError.
            throw new NoClassDefFoundError(e.getMessage()); 
          } 
          componentClass = p;
        } 
        params[0] = p;
        try {
          // NoClassDefFoundError is an Error, not an Exception, so the catch below does not
          // swallow it.
          Class mclass = nativeHelperClass;
          if (mclass == null) {
            try {
              mclass = Class.forName(decode(""));
            } catch (ClassNotFoundException e) { 
              throw new NoClassDefFoundError(e.getMessage()); 
            } 
            nativeHelperClass = mclass;
          } 
          // setAccessible lets a non-public declared method be invoked; lookup or invocation
          // failures are caught below and ignored.
          Method m = mclass.getDeclaredMethod(decode(""), params);
          m.setAccessible(true);
          Object[] oparams = new Object[1];
          oparams[0] = sfr;
          Class kclass = nativeHelperClass;
          if (kclass == null) {
            try { 
              kclass = Class.forName(decode(""));
            } catch (ClassNotFoundException e) {
              throw new NoClassDefFoundError(e.getMessage());
            } 
            nativeHelperClass = kclass;
          } 
          // The Class object is passed as the receiver with the canvas as the only argument.
          m.invoke(kclass, oparams); 
        } catch (Exception e) { 
        } 
        // The two events name each other as the opposite component: the old owner losing focus to
        // the canvas, and the canvas gaining it from the old owner.
        FocusEvent fo = new FocusEvent(owner, FocusEvent.FOCUS_LOST, false, sfr);
        FocusEvent fe = new FocusEvent(sfr, FocusEvent.FOCUS_GAINED, false, owner);
        // Both events go through the canvas's dispatchEvent, focus-gained first, even though the
        // lost event's source is the previous owner.
        sfr.dispatchEvent(fe);
        sfr.dispatchEvent(fo);
      }
    } 
  }
  
  /**
   * Mozilla counterpart of onRequestFocusSafari with the same class caching, reflective call and
   * event order; onMouseDown calls it before each mouse-down task.
   */
  public final static void onRequestFocusMozilla(int browser) {
    MozillaBrowserCanvasOSX brs = getMozillaCanvas(browser);
    if (brs == null) return;
    Window w = SwingUtilities.windowForComponent(brs);
    if (w != null) {
      Component c = w.getFocusOwner();
      if ((c instanceof JComponent)) {
        JComponent owner = (JComponent)c;
        Class[] params = new Class[1];
        Class p = componentClass;
        if (p == null) {
          try { 
            p = Class.forName(decode(""));
          } catch (ClassNotFoundException e) { 
            throw new NoClassDefFoundError(e.getMessage()); 
          } 
          componentClass = p;
        } 
        params[0] = p;
        try {
          Class mclass = nativeHelperClass;
          if (mclass == null) {
            try {
              mclass = Class.forName(decode(""));
            } catch (ClassNotFoundException e) { 
              throw new NoClassDefFoundError(e.getMessage()); 
            } 
            nativeHelperClass = mclass;
          } 

          Method m = mclass.getDeclaredMethod(decode(""),params);
          m.setAccessible(true);
          Object[] oparams = new Object[1];
          oparams[0] = brs;
          Class kclass = nativeHelperClass;
          if (kclass == null) {
            try {
              kclass = Class.forName(decode(""));
            } catch (ClassNotFoundException e) {
              throw new NoClassDefFoundError(e.getMessage());
            } 
            nativeHelperClass = kclass;
          }
          // Exceptions from lookup or invocation are swallowed, so the focus events below are
          // still dispatched.
          m.invoke(kclass, oparams);
        } catch (Exception e) { }

        FocusEvent fo = new FocusEvent(owner, FocusEvent.FOCUS_LOST, false, brs);
        FocusEvent fe = new FocusEvent(brs, FocusEvent.FOCUS_GAINED, false, owner);
        brs.dispatchEvent(fe);
        brs.dispatchEvent(fo);
      }
    } 
  }
  
  /**
   * Lazily filled cache shared by both focus methods; stays null until the first successful
   * lookup.
   */
  static Class componentClass;
  /**
   * Shared by both focus methods and written by either lookup branch; the second check in each
   * method reuses the value the first stored.
   */
  static Class nativeHelperClass;

  // XOR-masks the characters with a repeating five-character key
  private static String decode(String data) {
    // Output has the same length as the input; each character is transformed on its own.
    char[] cb = data.toCharArray();
    int length = cb.length;  
    for (int i=0;i<length;i++) {
      char c = cb[i];
      // The key character depends only on the index modulo 5, so indices 0 and 5 use the same one.
      // XOR is its own inverse, so applying decode twice returns the original text.
      switch (i%5) {
      case 0: c ^='Y'; break;
      case 1: c ^='\u0012'; break;
      case 2: c ^='H'; break;
      case 3: c ^=':'; break;
      default: c ^='a';
      }
    cb[i] = c;
    }  
    return new String(cb);
  }



}
