/*
 * Keeps process-wide static state for creating Mozilla-based browser canvases on Linux and for
 * putting their native files on disk. The first spawn call queues init, licence and warm-up tasks
 * on one shared ControlQueue and starts it. Each spawned canvas or popup is built on that queue
 * and tracked through a weak reference, so findBrowserById can map native handles back to objects.
 * Path setters and setHomeDirectory feed locateMozillaPath and loadDllLibrary, which search
 * configured paths, a system path list, class-loader resources and the working directory.
 * extractNatives and extractZipLibrary unpack archives under the directory from getUserHomeDir,
 * and uninstallFiles removes an earlier install using the manifest that extractZip writes.
 */
package com.melralix.linux;

import com.melralix.IBrowserCanvas;
import com.melralix.IIEBrowserCanvas;
import com.melralix.IMozillaBrowserCanvas;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BrowserFactory
{
    /**
     * First place loadDllLibrary searches and second place locateMozillaPath searches. It may be a
     * directory to scan or the library file itself; setDllPath also writes here.
     */
    static File libraryPath = null;
	/**
	 * Archive used by extractNatives; locateMozillaPath replaces it with the file it finds, or
	 * with null when its search fails.
	 */
	static File mozillaPath = null;
	static String profilePath = null;
	static boolean profileSet = false;
	/**
	 * Lets clearProfile delete the profile even after the first Mozilla spawn.
	 */
	static boolean forceProfileReset = false;
	static String melralixVersion;
    /**
     * Base directory for getUserHomeDir, read from a system property at class load;
     * setHomeDirectory can only change it before the first spawn.
     */
    private static String homeDirectory;
    static String coreComponentsPath;
    /**
     * Set by loadDllLibrary to the per-user directory it extracted into; setDllPath does not touch
     * it.
     */
    protected static String dllPath;
    static String pdfCommand;
    static String profileName;
    static boolean linuxFlagK;
    static String mozillaLibraryName;
    /**
     * Substring that selects library entries in extractZipLibrary. That method appends a numeric
     * suffix to it, and uninstallFiles uses the current value as a file name.
     */
    static String libraryNameMarker;
    static String coreComponentsMarker;
    static String libraryFileName;
    static boolean secondaryFlag;
    static String licenseName;
    static String licenseKey;
    static String resourceName;
    /**
     * Single task queue shared by all canvases; the first spawn call schedules the setup tasks on
     * it and starts it.
     */
    protected static ControlQueue controls;
    /**
     * Weak references to every canvas and popup spawned, so the list does not keep closed canvases
     * alive; entries are never removed in this class.
     */
    protected static Vector browsers;
    /**
     * Incremented on each spawn and decremented by browserClosed.
     */
    protected static int count;
    /**
     * True until the first spawn of any Mozilla canvas or popup. It gates the one-time queue setup
     * and decides whether licence data, the home directory and profile deletion still take effect.
     */
    protected static boolean mozillaFirstTime;
    protected static boolean ieFirstTime;
    static boolean thirdFlag;
    /**
     * Class whose loader is used for resource lookups; filled with BrowserFactory on first need if
     * nothing set it.
     */
    static Class bootstrapClass;
    static boolean interceptedBoolPref;
    static boolean usePostscriptPrinting;

    static {
		// Each name gets a shared value first and is then overridden when the platform code from
		// com.melralix.BrowserFactory is 3. coreComponentsPath is assigned several times, so the
		// last assignment here holds until setCorecomponentsExtractOn changes it.
		BrowserFactory.melralixVersion = decodeString("");
        BrowserFactory.homeDirectory = System.getProperties().getProperty(decodeString(""));
        BrowserFactory.coreComponentsPath = "";
        BrowserFactory.dllPath = new String();
        BrowserFactory.pdfCommand = decodeString("");
        BrowserFactory.profileName = decodeString("");
        BrowserFactory.linuxFlagK = false;
        BrowserFactory.secondaryFlag = false;
        BrowserFactory.licenseName = "";
        BrowserFactory.licenseKey = "";
        BrowserFactory.resourceName = "";
        BrowserFactory.mozillaLibraryName = decodeString("");
        // Both markers start from one value; the platform-3 branch assigns them separately.
        BrowserFactory.coreComponentsMarker = BrowserFactory.libraryNameMarker = decodeString("");
        BrowserFactory.libraryFileName = decodeString("");
        BrowserFactory.coreComponentsPath = decodeString("");
        BrowserFactory.resourceName = decodeString("");
        if (com.melralix.BrowserFactory.getPlatform() == 3) {
            BrowserFactory.mozillaLibraryName = decodeString("");
            BrowserFactory.libraryNameMarker = decodeString("");
            BrowserFactory.coreComponentsMarker = decodeString("");
            BrowserFactory.libraryFileName = decodeString("");
            BrowserFactory.melralixVersion = decodeString("");
            BrowserFactory.coreComponentsPath = decodeString("");
            BrowserFactory.resourceName = decodeString("");
        }
        // Created at class load but not started; the first spawn call starts it.
        BrowserFactory.controls = new ControlQueue();
        BrowserFactory.browsers = new Vector();
        BrowserFactory.count = 0;
        BrowserFactory.mozillaFirstTime = true;
        BrowserFactory.ieFirstTime = true;
        BrowserFactory.thirdFlag = false;
	}
    
    public static void setLibraryPath(final File path) {
        BrowserFactory.libraryPath = path;
    }
    
    public static void setMozillaPath(final File mozillaPath) {
        BrowserFactory.mozillaPath = mozillaPath;
    }
    
    public static String getMelralixVersion() {
        return BrowserFactory.melralixVersion;
    }
    
    /**
     * Stores the path into libraryPath, which loadDllLibrary and locateMozillaPath search; dllPath
     * itself is only set by loadDllLibrary.
     */
    public static void setDllPath(final String path) {
        BrowserFactory.libraryPath = new File(path);
    }
    
    public static void setMozillaPath(final String path) {
        BrowserFactory.mozillaPath = new File(path);
    }
    
    public static String getDllPath() {
        return BrowserFactory.dllPath;
    }
    
    /**
     * Deletes the whole tree at path only before the first spawn or when forceProfileReset is set,
     * and reports whether it tried; the delete result itself is not checked.
     */
    private static boolean clearProfile(final String path) {
        boolean result = false;
        if (BrowserFactory.mozillaFirstTime || BrowserFactory.forceProfileReset) {
            deleteRecursively(new File(path));
            result = true;
        }
        return result;
    }
    
    /**
     * Targets the directory named profileName inside the per-user directory from getUserHomeDir,
     * so after a spawn this returns false unless forceProfileReset is set.
     */
    public static boolean refreshProfile() {
        return clearProfile(String.valueOf(getHomeDirectory()) + File.separator + BrowserFactory.profileName);
    }
    
    /**
     * Hands the queue a fresh ResultHolder for its stop request and calls get on it before
     * returning.
     */
    public static void stopControlsQueue() {
        final ResultHolder res = new ResultHolder();
        BrowserFactory.controls.stopControlQueue(res);
        res.get();
    }

	/**
	 * Protected so the class is used through its static members.
	 */
	protected BrowserFactory() {
	}
    
    /**
     * Only Mozilla canvases are destroyed; any other IBrowserCanvas is ignored. Being synchronized
     * with the spawn methods, it cannot interleave with canvas registration.
     */
    public static synchronized void destroyBrowser(IBrowserCanvas browser) {
        if (browser instanceof MozillaBrowserCanvas) {
            ((MozillaBrowserCanvas)browser).destroy();
            browser = null;
        }
    }

    /**
     * Synchronized so the first-call block runs once even with concurrent callers. On the first
     * call the queue receives three tasks in order (init, licence data stored by setLicenseData,
     * warm-up) before start, so licence values set earlier are the ones used. Later calls only
     * build a canvas on the running queue and register a weak reference to it.
     */
    public static synchronized IMozillaBrowserCanvas spawnMozilla() {
        if (BrowserFactory.mozillaFirstTime) {
            BrowserFactory.controls.schedule(new MozillaInitTask(null));
            BrowserFactory.controls.schedule(new SetLicenceData(null, BrowserFactory.licenseName, BrowserFactory.licenseKey));
            BrowserFactory.controls.schedule(new ControlsWarmupTask());
            BrowserFactory.controls.start();
            BrowserFactory.mozillaFirstTime = false;
        }
        final MozillaBrowserCanvas result = new MozillaBrowserCanvas(BrowserFactory.controls);
        final WeakReference wr = new WeakReference(result);
        BrowserFactory.browsers.add(wr);
        BrowserFactory.count++;
        return result;
    }

    /**
     * Same one-time setup as spawnMozilla but with a popup-specific init task. All spawn methods
     * share mozillaFirstTime, so whichever runs first decides which init task is queued.
     */
    public static synchronized MozillaPopupLinux spawnMozillaPopup(final MozillaBrowserCanvas browser) {
        if (BrowserFactory.mozillaFirstTime) {
            BrowserFactory.controls.schedule(new MozillaPopupInitTask(null));
            BrowserFactory.controls.schedule(new SetLicenceData(null, BrowserFactory.licenseName, BrowserFactory.licenseKey));
            BrowserFactory.controls.schedule(new ControlsWarmupTask());
            BrowserFactory.controls.start();
            BrowserFactory.mozillaFirstTime = false;
        }
        final MozillaPopupLinux result = new MozillaPopupLinux(BrowserFactory.controls, browser);
        final WeakReference wr = new WeakReference(result);
        BrowserFactory.browsers.add(wr);
        BrowserFactory.count++;
        return result;
    }
    
    /**
     * Package-private variant whose popup is built with the integer 1 instead of a parent canvas;
     * it shares the first-time setup and the registry with the other spawn methods.
     */
    static synchronized MozillaPopupLinux spawnHiddenMozillaPopup() {
        if (BrowserFactory.mozillaFirstTime) {
            BrowserFactory.controls.schedule(new HiddenMozillaPopupInitTask(null));
            BrowserFactory.controls.schedule(new SetLicenceData(null, BrowserFactory.licenseName, BrowserFactory.licenseKey));
            BrowserFactory.controls.schedule(new ControlsWarmupTask());
            BrowserFactory.controls.start();
            BrowserFactory.mozillaFirstTime = false;
        }
        final MozillaPopupLinux result = new MozillaPopupLinux(BrowserFactory.controls, 1);
        final WeakReference wr = new WeakReference(result);
        BrowserFactory.browsers.add(wr);
        BrowserFactory.count++;
        return result;
    }
    
    /**
     * Before the first spawn the values are kept for the spawn's setup, and with debugMode 0
     * nothing is scheduled yet. After the first spawn a SetLicenceData task goes straight onto the
     * running queue. With a nonzero debugMode both happen.
     */
    public static synchronized void setLicenseData(final String licenseName, final String licenseKey) {
        if (BrowserFactory.mozillaFirstTime) {
            BrowserFactory.licenseName = licenseName;
            BrowserFactory.licenseKey = licenseKey;
            if (MozillaPopupLinux.debugMode == 0) {
                return;
            }
        }
        BrowserFactory.controls.schedule(new SetLicenceData(null, licenseName, licenseKey));
    }
    
    /**
     * Records that IE was requested and returns null; no IE canvas is created here.
     */
    public static synchronized IIEBrowserCanvas spawnInternetExplorer() {
        BrowserFactory.ieFirstTime = false;
        return null;
    }
    
    /**
     * Linear scan of the weak-reference registry: cleared references are skipped and the loop
     * stops at the first canvas whose native handle equals browserId. A DecodedException signals
     * that no live canvas matches.
     */
    static synchronized MozillaBrowserCanvas findBrowserById(final int browserId) throws DecodedException {
        MozillaBrowserCanvas browser = null;
        for (int i = 0; browser == null && i < BrowserFactory.browsers.size(); i++) {
            final WeakReference wr = (WeakReference)BrowserFactory.browsers.elementAt(i);
            final MozillaBrowserCanvas candidate = (MozillaBrowserCanvas)wr.get();
            if (candidate != null && candidate.getNativeHandle() == browserId) {
                browser = candidate;
            }
        }
        if (browser == null) {
            throw new DecodedException();
        }
        return browser;
    }

	/**
	 * Unpacks archive entries under extractPath, skipping any entry whose path contains a fixed
	 * marker or whose canonical path is not inside extractPath. Canonical paths of written files
	 * and created directories are collected; when flag is true they are saved as a manifest for
	 * uninstallFiles. Any IOException, including a missing archive or a file whose parent
	 * directory does not exist yet, ends the whole extraction and only prints the message.
	 */
	@SuppressWarnings("deprecation")
	public static void extractZip(final String libPath, final String extractPath, final boolean flag) {
        try {
            final Vector paths = new Vector();
            final Vector dirs = new Vector();
            final FileInputStream fis = new FileInputStream(libPath);
            final ZipInputStream zis = new ZipInputStream(fis);
            do {
                final ZipEntry ze = zis.getNextEntry();
                // With debugMode 0 a null entry ends the loop; the do-while itself repeats only
                // while debugMode is 0.
                if (ze == null && MozillaPopupLinux.debugMode == 0) {
                    break;
                }
                final String filename = ze.getName();
                final String outPath = String.valueOf(extractPath) + File.separator + filename;
                entry: {
                    // entries whose path contains the marker are skipped
                    if (outPath.indexOf(decodeString("")) == -1 && isInsideFolder(extractPath, outPath)) {
                        // A directory entry is recorded only when mkdirs creates it, so
                        // directories that already existed are left out of the manifest and
                        // uninstallFiles will not remove them through it. With debugMode 0 a
                        // directory entry ends here and no file copy is attempted.
                        if (ze.isDirectory()) {
                            final File f = new File(outPath);
                            if (!f.mkdirs()) {
                                break entry;
                            }
                            dirs.add(f.getCanonicalPath());
                            if (MozillaPopupLinux.debugMode == 0) {
                                break entry;
                            }
                        }
                        // Copies the current entry in 1024-byte chunks; read returns -1 at the end
                        // of this entry, not of the archive.
                        int len = 0;
                        final byte[] buff = new byte[1024];
                        final FileOutputStream fout = new FileOutputStream(outPath);
                        while ((len = zis.read(buff)) > -1) {
                            fout.write(buff, 0, len);
                        }
                        fout.close();
                        // Records the canonical path, so the manifest lists what uninstallFiles
                        // will delete regardless of how extractPath was spelled.
                        paths.add(new File(outPath).getCanonicalPath());
                    }
                }
                zis.closeEntry();
            } while (MozillaPopupLinux.debugMode == 0);
            zis.close();
            fis.close();
            if (flag) {
                // record the extracted files and directories for a later uninstall
                final File f = new File(String.valueOf(extractPath) + File.separator + decodeString("") + File.separator + decodeString(""));
                // Manifest layout: a header line, one written file per line, a second header line,
                // then one created directory per line in archive order, which uninstallFiles
                // reverses by popping them from a stack.
                final PrintStream ps = new PrintStream(new FileOutputStream(f));
                ps.println(decodeString(""));
                for (int j = 0; j < paths.size(); ++j) {
                    ps.println((String)paths.elementAt(j));
                }
                ps.println(decodeString(""));
                for (int j = 0; j < dirs.size(); ++j) {
                    ps.println((String)dirs.elementAt(j));
                }
                ps.close();
                return;
            }
            return;
        }
        catch (IOException ioe) {
            System.out.println(ioe.getMessage());
        }
    }
    
    /**
     * Copies only entries whose path contains libraryNameMarker, each to a numbered file beside
     * the target path that is deleted when the JVM exits. Unlike extractZip it writes no manifest
     * and creates no directories, and an IOException on any entry stops the loop with the message
     * printed.
     */
    public static void extractZipLibrary(final String libPath, final String extractPath) {
        try {
            final Vector paths = new Vector();
            final Vector dirs = new Vector();
            final FileInputStream fis = new FileInputStream(libPath);
            final ZipInputStream zis = new ZipInputStream(fis);
            do {
                final ZipEntry ze = zis.getNextEntry();
                if (ze == null && MozillaPopupLinux.debugMode == 0) {
                    break;
                }
                final String filename = ze.getName();
                final String outPath = String.valueOf(extractPath) + File.separator + filename;
                if (outPath.indexOf(BrowserFactory.libraryNameMarker) != -1 && isInsideFolder(extractPath, outPath)) {
                    // pick the first numbered file name that is not taken yet
                    int index = 0;
                    // Example: if outPath0 and outPath1 already exist, index ends at 2 and the
                    // data goes to outPath2.
                    File f = new File(String.valueOf(outPath) + index);
                    while (f.exists()) {
                        index++;
                        f = new File(String.valueOf(outPath) + index);
                    }
                    // The suffix is appended to the shared marker, so later matches in this loop
                    // and later uninstallFiles calls use the extended name; in the example above
                    // the marker gains a trailing 2.
                    BrowserFactory.libraryNameMarker = String.valueOf(BrowserFactory.libraryNameMarker) + index;
                    f.createNewFile();
                    f.deleteOnExit();
                    int len = 0;
                    final byte[] buff = new byte[1024];
                    final FileOutputStream fout = new FileOutputStream(f);
                    while ((len = zis.read(buff)) > -1) {
                        fout.write(buff, 0, len);
                    }
                    fout.close();
                }
                zis.closeEntry();
            } while (MozillaPopupLinux.debugMode == 0);
            zis.close();
            fis.close();
            return;
        }
        catch (final IOException ioe) {
            System.out.println(ioe.getMessage());
        }
    }
    
    /**
     * Adds a trailing separator before the prefix test so a sibling such as /data/ext2 is not
     * taken as inside /data/ext. Canonical paths resolve .. segments and symbolic links, so an
     * entry named ../x is rejected. Throws IOException if either path cannot be canonicalized,
     * which the extract methods treat as fatal.
     */
    private static boolean isInsideFolder(final String basePath, final String outPath) throws IOException {
        String base = new File(String.valueOf(basePath) + File.separator).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return new File(outPath).getCanonicalPath().startsWith(base);
    }
    
    /**
     * Removes a previous install under extractPath/location and does nothing if that directory is
     * missing. With flag true it also clears the profile and runs only while the flag file in
     * extractPath is absent; that file is then written as a log of every deletion attempt. Listed
     * files are deleted at once or scheduled for exit, directories are removed afterwards in
     * reverse order, and without a manifest the whole tree is deleted.
     */
    private static synchronized void uninstallFiles(final String extractPath, final String location, final boolean flag) {
        final String uninstallLocation = String.valueOf(extractPath) + File.separator + location;
        final Stack dirs = new Stack();
        boolean readingDirs = false;
        final File libFile = new File(uninstallLocation);
        if (libFile.exists() && libFile.isDirectory()) {
            final File flagFile = new File(String.valueOf(extractPath) + File.separator + decodeString(""));
            // Equivalent to !flag || !flagFile.exists().
            if (!flag || flag && !flagFile.exists()) {
                try {
                    if (flag) {
                        String profileRemoveLocation = String.valueOf(extractPath) + File.separator;
                        // On platform 0 the profile sits two directory levels deeper than on the
                        // others.
                        if (com.melralix.BrowserFactory.getPlatform() == 0) {
                            profileRemoveLocation = String.valueOf(profileRemoveLocation) + decodeString("") + File.separator + decodeString("") + File.separator;
                        }
                        // clearProfile deletes only before the first spawn or when
                        // forceProfileReset is set, so calling this later leaves the profile in
                        // place.
                        clearProfile(String.valueOf(profileRemoveLocation) + BrowserFactory.profileName);
                    }
                    // Opening the flag file truncates any earlier log; if it cannot be opened, the
                    // FileNotFoundException below ends the method silently.
                    final PrintStream p = new PrintStream(new FileOutputStream(flagFile));
                    p.println(decodeString(""));
                    final File uninstallFile = new File(String.valueOf(uninstallLocation) + File.separator + decodeString(""));
                    uninstall: {
                        if (uninstallFile.exists()) {
                            try {
                                final BufferedReader br = new BufferedReader(new FileReader(uninstallFile));
                                String fileName;
                                // Header lines switch between file mode and directory mode; with
                                // debugMode 0 a header line is not itself handled as a path.
                                while ((fileName = br.readLine()) != null) {
                                    if (decodeString("").equals(fileName)) {
                                        readingDirs = false;
                                        if (MozillaPopupLinux.debugMode == 0) {
                                            continue;
                                        }
                                    }
                                    if (decodeString("").equals(fileName)) {
                                        readingDirs = true;
                                        if (MozillaPopupLinux.debugMode == 0) {
                                            continue;
                                        }
                                    }
                                    try {
                                        // Directories are only collected here, since they must be
                                        // empty before delete succeeds; files are deleted on the
                                        // spot.
                                        if (readingDirs) {
                                            dirs.push(fileName);
                                            if (MozillaPopupLinux.debugMode == 0) {
                                                continue;
                                            }
                                        }
                                        p.println(String.valueOf(decodeString("")) + fileName);
                                        final File fileDelete = new File(fileName);
                                        // Success needs both a true delete result and the file
                                        // being gone; otherwise a failure line is logged and the
                                        // JVM deletes the file at exit.
                                        if (fileDelete.delete() && !fileDelete.exists()) {
                                            continue;
                                        }
                                        p.println(decodeString(""));
                                        fileDelete.deleteOnExit();
                                    }
                                    catch (Exception e) {
                                        p.println(String.valueOf(decodeString("")) + fileName);
                                    }
                                }
                                br.close();
                                // The manifest and two fixed files go after the listed paths, so a
                                // later run with no manifest falls back to deleting the whole
                                // tree.
                                uninstallFile.delete();
                                final String firstPath = String.valueOf(uninstallLocation) + File.separator + decodeString("") + File.separator + decodeString("");
                                final File firstFile = new File(firstPath);
                                if (firstFile.exists()) {
                                    p.println(String.valueOf(decodeString("")) + firstPath);
                                    if (!firstFile.delete() || firstFile.exists()) {
                                        p.println(decodeString(""));
                                        firstFile.deleteOnExit();
                                    }
                                }
                                final String secondPath = String.valueOf(uninstallLocation) + File.separator + decodeString("") + File.separator + decodeString("");
                                final File secondFile = new File(secondPath);
                                if (secondFile.exists()) {
                                    p.println(String.valueOf(decodeString("")) + secondPath);
                                    if (!secondFile.delete() || secondFile.exists()) {
                                        p.println(decodeString(""));
                                        secondFile.deleteOnExit();
                                    }
                                }
                                // directories that cannot be removed yet go back to the bottom of the stack
                                int counter = 0;
                                // Popping reverses the recording order, so directories recorded
                                // after their parents are removed first. Each failure counts once,
                                // and after 500 failures the loop stops, so a directory that never
                                // goes away cannot keep it running; the rest stay on disk.
                                while (dirs.size() > 0 && counter < 500) {
                                    final String dirRemovePath = (String)dirs.pop();
                                    p.println(String.valueOf(decodeString("")) + dirRemovePath);
                                    final File dirFile = new File(dirRemovePath);
                                    if (dirFile.exists() && (!dirFile.delete() || dirFile.exists())) {
                                        dirs.add(0, dirRemovePath);
                                        p.println(decodeString(""));
                                        counter++;
                                    }
                                }
                                // With flag true the core-components marker names the file to
                                // remove, otherwise the library marker, which extractZipLibrary
                                // may have extended with a numeric suffix.
                                String marker = BrowserFactory.libraryNameMarker;
                                if (flag) {
                                    marker = BrowserFactory.coreComponentsMarker;
                                }
                                final String libPath = String.valueOf(extractPath) + File.separator + marker;
                                final File libraryFile = new File(libPath);
                                if (libraryFile.exists()) {
                                    p.println(String.valueOf(decodeString("")) + libPath);
                                    if (!libraryFile.delete() || libraryFile.exists()) {
                                        p.println(decodeString(""));
                                        libraryFile.deleteOnExit();
                                    }
                                }
                                // Leaving the labelled block skips the recursive fallback below.
                                break uninstall;
                            }
                            catch (IOException e) {
                                // With debugMode 0 a read error also skips the fallback; otherwise
                                // the directory is deleted recursively.
                                p.println(decodeString(""));
                                if (MozillaPopupLinux.debugMode == 0) {
                                    break uninstall;
                                }
                            }
                        }
                        // Reached when no manifest exists: the whole install directory is logged
                        // and deleted.
                        p.println(String.valueOf(decodeString("")) + uninstallLocation + decodeString(""));
                        deleteRecursively(libFile);
                    }
                    p.close();
                }
                catch (FileNotFoundException ex) {}
            }
        }
    }
    
    /**
     * Runs only when mozillaPath names an existing archive, such as one found by
     * locateMozillaPath. If the target directory under the per-user home is missing, the old
     * core-components install and the older per-user install are removed, then the archive is
     * unpacked into the per-user home with a manifest. An IOException from canonicalizing the
     * archive path is ignored and nothing is extracted.
     */
    public static void extractNatives() {
        final String userHomeDir = getUserHomeDir();
        final File mozillaFile = BrowserFactory.mozillaPath;
        if (mozillaFile != null && mozillaFile.exists()) {
            try {
                // Once this directory exists under the per-user home, later calls skip both the
                // uninstall and the extraction.
                final String target = String.valueOf(userHomeDir) + File.separator + decodeString("") + File.separator + BrowserFactory.coreComponentsPath;
                final File coreComponentDir = new File(target);
                if (!coreComponentDir.exists()) {
                    uninstallFiles(getCoreComponentsSource(), com.melralix.BrowserFactory.oldCoreComponentsLocation, true);
                    uninstallFiles(userHomeDir, decodeString(""), false);
                    extractZip(mozillaFile.getCanonicalPath(), userHomeDir, true);
                }
            }
            catch (IOException ioe) {}
        }
    }
    
    /**
     * Depth-first: children go before their parent, because File.delete only removes empty
     * directories. listFiles returns null on an I/O error, in which case the children are skipped
     * and the directory delete fails. Delete results are not checked.
     */
    private static void deleteRecursively(final File f) {
        if (f.exists()) {
            if (f.isDirectory()) {
                final File[] files = f.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        final File file = files[i];
                        deleteRecursively(file);
                    }
                }
            }
            final String message = decodeString("");
            try {
                f.getCanonicalPath();
            }
            catch (IOException ex) {
            }
            f.delete();
        }
    }
    
    /**
     * Only the live count changes; the weak reference stays in browsers and findBrowserById skips
     * it once the canvas is collected.
     */
    static synchronized void browserClosed(final MozillaBrowserCanvas browser) {
        --BrowserFactory.count;
    }
    
    /**
     * Once called, this will block all mouse input from entering any browsers.
     * <br><b>NOTE: </b>Does nothing in the linux implementation
     * @param block Whether or not to block input
     */
    public static synchronized void blockMouseInput(final boolean block){
        
    }

	/**
	 * Sets the subdirectory that extractNatives checks under the per-user home; it takes effect on
	 * the next extractNatives call.
	 */
	public static void setCorecomponentsExtractOn(String coreComponentsPath) {
		BrowserFactory.coreComponentsPath = coreComponentsPath;
	}

	/**
	 * Finds the library archive, copies its library entries into the per-user directory and
	 * records that directory in dllPath. The search stops at the first hit in this order:
	 * libraryPath (a directory scanned for libraryFileName, or that file itself, ignoring case),
	 * each entry of a path list read from a system property and split on a delimiter from another
	 * property, a class-loader resource named by libraryNameMarker, and libraryFileName relative
	 * to the working directory. dllPath is set even when nothing is found, and then nothing is
	 * extracted.
	 */
	static void loadDllLibrary() {
        final String extractPath = BrowserFactory.libraryNameMarker;
        final String libraryName = BrowserFactory.libraryFileName;
        final String userDir = System.getProperties().getProperty(decodeString(""), decodeString(""));
        final String delim = System.getProperties().getProperty(decodeString(""), decodeString(""));
        final String userRelativePath = getUserHomeDir();
        File libFile = null;
        boolean found = false;
        if (BrowserFactory.libraryPath != null) {
            if (BrowserFactory.libraryPath.isDirectory()) {
                final File[] dirFiles = BrowserFactory.libraryPath.listFiles();
                for (int i = 0; i < dirFiles.length; i++) {
                    if (libraryName.equalsIgnoreCase(dirFiles[i].getName())) {
                        found = true;
                        libFile = dirFiles[i];
                        break;
                    }
                }
            }
            else if (libraryName.equalsIgnoreCase(BrowserFactory.libraryPath.getName())) {
                found = true;
                libFile = BrowserFactory.libraryPath;
            }
        }
        if (!found) {
            // An entry counts only when it exists and its last name component equals libraryName,
            // ignoring case.
            final StringTokenizer tokenizer = new StringTokenizer(userDir, delim);
            if (tokenizer != null) {
                while (tokenizer.hasMoreTokens() && !found) {
                    final String token = tokenizer.nextToken();
                    final File p = new File(token);
                    if (p.exists() && libraryName.equalsIgnoreCase(p.getName())) {
                        found = true;
                        libFile = p;
                    }
                }
            }
        }
        if (!found) {
            Class bootstrap = BrowserFactory.bootstrapClass;
            if (bootstrap == null) {
                bootstrap = BrowserFactory.class;
                BrowserFactory.bootstrapClass = bootstrap;
            }
            // The resource URL's file part is URL-decoded and cut from index 5 to the position
            // given by lastIndexOf. Names of 10 characters or fewer, or a cut position of 5 or
            // less, are rejected before the File is tried.
            final URL nameURL = bootstrap.getClassLoader().getResource(extractPath);
            if (nameURL != null) {
                final String fileName = URLDecoder.decode(nameURL.getFile());
                if (fileName.length() > 10) {
                    final int length = fileName.lastIndexOf("");
                    if (length > 5) {
                        final File dllFile = new File(fileName.substring(5, length));
                        if (dllFile.exists()) {
                            found = true;
                            libFile = dllFile;
                        }
                    }
                }
            }
        }
        if (!found) {
            final File dllFile = new File(libraryName);
            if (dllFile.exists()) {
                found = true;
                libFile = dllFile;
            }
        }
        // Extraction goes to the directory from getUserHomeDir, which that call also created; a
        // failing getCanonicalPath silently skips extraction.
        if (found) {
            try {
                extractZipLibrary(libFile.getCanonicalPath(), userRelativePath);
            }
            catch (IOException ex) {}
        }
        BrowserFactory.dllPath = userRelativePath;
    }
    
    /**
     * Resolves mozillaPath to the archive named mozillaLibraryName with the same search as
     * loadDllLibrary, but mozillaPath is tried before libraryPath and the resource name is a fixed
     * prefix plus resourceName. When found and debugMode is 0 the file is kept in mozillaPath;
     * otherwise mozillaPath ends up null, which makes extractNatives do nothing.
     */
    static void locateMozillaPath() {
        final String libraryName = BrowserFactory.mozillaLibraryName;
        final String userDir = System.getProperties().getProperty(decodeString(""), decodeString(""));
        final String delim = System.getProperties().getProperty(decodeString(""), decodeString(""));
        // The result is unused; the call creates the per-user directory as a side effect.
        getUserHomeDir();
        File libFile = null;
        boolean found = false;
        if (BrowserFactory.mozillaPath != null) {
            if (BrowserFactory.mozillaPath.isDirectory()) {
                final File[] dirFiles = BrowserFactory.mozillaPath.listFiles();
                for (int i = 0; i < dirFiles.length; i++) {
                    if (libraryName.equalsIgnoreCase(dirFiles[i].getName())) {
                        found = true;
                        libFile = dirFiles[i];
                        break;
                    }
                }
            }
            else if (libraryName.equalsIgnoreCase(BrowserFactory.mozillaPath.getName())) {
                found = true;
                libFile = BrowserFactory.mozillaPath;
            }
        }
        if (!found && BrowserFactory.libraryPath != null) {
            if (BrowserFactory.libraryPath.isDirectory()) {
                final File[] dirFiles = BrowserFactory.libraryPath.listFiles();
                for (int j = 0; j < dirFiles.length; j++) {
                    if (libraryName.equalsIgnoreCase(dirFiles[j].getName())) {
                        found = true;
                        libFile = dirFiles[j];
                        break;
                    }
                }
            }
            else if (libraryName.equalsIgnoreCase(BrowserFactory.libraryPath.getName())) {
                found = true;
                libFile = BrowserFactory.libraryPath;
            }
        }
        if (!found) {
            final StringTokenizer tokenizer = new StringTokenizer(userDir, delim);
            if (tokenizer != null) {
                while (tokenizer.hasMoreTokens() && !found) {
                    final String token = tokenizer.nextToken();
                    final File p = new File(token);
                    if (p.exists() && libraryName.equalsIgnoreCase(p.getName())) {
                        found = true;
                        libFile = p;
                    }
                }
            }
        }
        if (!found) {
            Class bootstrap = BrowserFactory.bootstrapClass;
            if (bootstrap == null) {
                bootstrap = BrowserFactory.class;
                BrowserFactory.bootstrapClass = bootstrap;
            }
            final ClassLoader loader = bootstrap.getClassLoader();
            final StringBuffer buffer = new StringBuffer();
            buffer.append(decodeString(""));
            buffer.append(BrowserFactory.resourceName);
            final String resourceFile = buffer.toString();
            final URL nameURL = loader.getResource(resourceFile);
            if (nameURL != null) {
                final String fileName = URLDecoder.decode(nameURL.getFile());
                if (fileName.length() > 10) {
                    final int length = fileName.lastIndexOf("");
                    if (length > 5) {
                        final File file = new File(fileName.substring(5, length));
                        if (file.exists()) {
                            found = true;
                            libFile = file;
                        }
                    }
                }
            }
        }
        if (!found) {
            final File file = new File(libraryName);
            if (file.exists()) {
                found = true;
                libFile = file;
            }
        }
        if (found) {
            BrowserFactory.mozillaPath = libFile;
            if (MozillaPopupLinux.debugMode == 0) {
                return;
            }
        }
        BrowserFactory.mozillaPath = null;
    }

    /**
     * Joins a system property, a separator and a fixed segment; extractNatives passes the result
     * to uninstallFiles as the base of the old core-components install.
     */
    private static String getCoreComponentsSource() {

        StringBuffer localPath = new StringBuffer();
        localPath.append(System.getProperties().getProperty(decodeString("")));
        localPath.append(File.separator);
        localPath.append(decodeString(""));

        return localPath.toString();
    }

    /**
     * Returns homeDirectory/melraLixLocation/getOSLocation() in canonical form, creating the
     * directories when missing. For a home of /h with location L and OS part O the result is the
     * canonical form of /h/L/O. If mkdirs fails or canonicalization throws, the empty string is
     * returned and callers use it as a base path.
     */
    protected static String getUserHomeDir() {

        String homeDir = "";
        String homeDirPath = null;
        StringBuffer path = new StringBuffer();
        
        path.append(BrowserFactory.homeDirectory);		// get the parent dir
        path.append(File.separator);					// add separator
        path.append(com.melralix.BrowserFactory.melraLixLocation);	// add location
        homeDirPath = path.toString(); // get the new directory path
        path = new StringBuffer(); // clear the string buffer
        path.append(homeDirPath); // add old directory path
        path.append(File.separator); // add separator
        path.append(com.melralix.BrowserFactory.getOSLocation()); // add os rep location
        homeDir = path.toString(); // create new directory path

        // create the file object with the new directory path
        File uPath = new File(homeDir); 

        // if does not exist then make dirs
        if (!uPath.exists()){
            if (!uPath.mkdirs()) {
                // could not make dirs...
                homeDir = "";
            }
        }
		try {
            // create another file object
            uPath = new File(homeDir); 

            // if dir has length then get the uPath
            if (homeDir.length() > 0) {
                homeDir = uPath.getCanonicalPath();
            }
        } catch (Exception ex) { homeDir = ""; }

        return homeDir;
	}

	/**
	 * Takes effect only before the first spawn; afterwards it returns false and leaves the
	 * directory unchanged. The string is stored as given, not canonicalized.
	 */
	public static boolean setHomeDirectory(String newHomeDirectory) {

        boolean success = false;

        if (BrowserFactory.mozillaFirstTime) {
			BrowserFactory.homeDirectory = newHomeDirectory;
			success = true;
		}

        return success;
	}

    /**
     * Same rule as the String version, but stores the canonical path and returns false if
     * canonicalization fails.
     */
    public static boolean setHomeDirectory(File dir) {

        boolean success = false;

        if (BrowserFactory.mozillaFirstTime) {
        	try {
        		BrowserFactory.homeDirectory = dir.getCanonicalPath();
        		success = true;
        	} catch (IOException e) {}
        }

        return success;
	}
	
	/**
	 * Returns the derived per-user directory, not the raw value set by setHomeDirectory, and
	 * creates it as a side effect.
	 */
	public static String getHomeDirectory(){
		return getUserHomeDir();
	}

	/**
	 * Stores the absolute, non-canonical path and marks a profile as set.
	 */
	public static void setProfilePath(File profilePath) {
		BrowserFactory.profilePath = profilePath.getAbsolutePath();
		BrowserFactory.profileSet = true;
	}
	
	/**
	 * XORs each character with a key picked by its index modulo 5 from the five values below; for
	 * example, index 7 uses 7 % 5 = 2 and so key 101. XOR with the same key undoes itself, so
	 * applying the method twice returns the input, and the result always has the input's length.
	 */
	private static String decodeString(final String string) {
        final char[] chars = string.toCharArray();
        final int length = chars.length;
        for (int i = 0; i < length; i++) {
            final int n = i;
            final char c = chars[n];
            int n3;
            switch (i % 5) {
                case 0: {
                    n3 = 64;
                    break;
                }
                case 1: {
                    n3 = 66;
                    break;
                }
                case 2: {
                    n3 = 101;
                    break;
                }
                case 3: {
                    n3 = 21;
                    break;
                }
                default: {
                    n3 = 16;
                    break;
                }
            }
            chars[n] = (char)(c ^ n3);
        }
        return new String(chars);
    }

}
