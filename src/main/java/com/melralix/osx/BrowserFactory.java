/*
 * Creates browser canvases of two kinds (MozillaBrowserCanvasOSX and SafariBrowserCanvas), keeps
 * each in its own Vector so they can be found by native handle, and locates, cleans up and unpacks
 * a jar of native components under a per-user directory. The spawn methods return null unless the
 * matching enabled flag is set. The first spawnMozilla or spawnSafari that passes that check, or
 * any spawnSafariPopup call, starts the shared ControlQueue and clears firstTime; after that,
 * setHomeDirectory and clearOnFirstUse do nothing. findAndExtractNatives and extractCoreComponents
 * search several places in turn for the jar and hand it to extractJar, whose index file
 * cleanupInstall later reads to delete what was extracted. Every constant string passes through
 * decryptString.
 */
package com.melralix.osx;

import com.melralix.IBrowserCanvas;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Creates and tracks the Mozilla and Safari browser canvases on OS X and
 * extracts the native components they need.
 */
public class BrowserFactory {

    /**
     * Name of a marker file under the user's component directory; extractNatives skips cleanup and
     * extraction while that file exists. setCorecomponentsExtractOn replaces the name, and this
     * class writes no such file itself.
     */
    static String corecomponentsExtractOn = decryptString("");
    static String homeDirectory;

    static {
        // The static block runs once, when the class loads, so homeDirectory already holds a
        // system property value before any method runs. A decoded property is stored first, then a
        // decoded property is read. setHomeDirectory can replace the value until the first queue
        // start.
        System.getProperties().put(decryptString(""), decryptString(""));
        homeDirectory = System.getProperties().getProperty(decryptString(""));
    }

    /**
     * Relative name of the profile directory; refreshProfile appends it to the per-user directory,
     * and cleanupInstall appends it to its own computed location.
     */
    static String profileName = decryptString("");
    /**
     * Only extractCoreComponents assigns this, setting it to the per-user extraction directory;
     * until then getDllPath returns this empty String.
     */
    protected static String dllPath = new String();
    /**
     * No method in this class assigns either enabled flag. Each spawn method and setLicenseData
     * reads them, and the main spawn methods do so only after NativeMozillaLibrary.ensureLoaded
     * has been called.
     */
    static boolean safariEnabled = false;
    static boolean mozillaEnabled = false;
    static boolean mozillaAppletDisabled = true;
    static boolean safariDisabled = false;
    /**
     * Search locations for the native jar. findAndExtractNatives resets mozillaPath to null when
     * no jar is found, so the no-argument extractNatives then does nothing.
     */
    static File libraryPath = null;
    static File mozillaPath = null;
    /**
     * Recorded together by setProfilePath: the absolute (not canonical) path, and a flag saying it
     * was supplied.
     */
    static String profilePath = null;
    static boolean profilePathSet = false;
    /**
     * Every MozillaBrowserCanvasOSX made by spawnMozilla or spawnMozillaPopupCustom, in creation
     * order; findMozillaBrowserById scans it and destroyBrowser removes from it.
     */
    protected static Vector browsers = new Vector();
    /**
     * Holds both SafariBrowserCanvas and SafariPopup objects. findSafariBrowserById casts each
     * element to SafariBrowserCanvas during its scan.
     */
    protected static Vector sBrowsers = new Vector();
    /**
     * The single queue given to the constructor of every canvas created here; it is started at
     * most once, guarded by firstTime.
     */
    protected static ControlQueue controls = new ControlQueue();
    /**
     * True until the control queue is first started; it also gates setHomeDirectory and
     * clearOnFirstUse, so both stop working after that point.
     */
    protected static boolean firstTime = true;
    protected static boolean safariFirstTiem = true;
    /**
     * Class whose loader is asked for the jar entry; it defaults to BrowserFactory.class the first
     * time the class-loader search runs.
     */
    static Class resourceClass = null;

     public static void dontLoadSafari() {
        safariDisabled = true;
    }

    public static void enableFireFoxMozillaApplet() {
        mozillaAppletDisabled = false;
    }

    /**
     * Sets the location (file or directory) that is searched for the native
     * components jar.
     *
     * @param path the file or directory to search
     */
    public static void setLibraryPath(File path) {
        BrowserFactory.libraryPath = path;
    }

    /**
     * Sets the location (file or directory) that is searched for the Mozilla
     * native components.
     *
     * @param path the file or directory to search
     */
    public static void setMozillaPath(File path) {
        BrowserFactory.mozillaPath = path;
    }

    /**
     * Stops the control queue and waits for the result.
     */
    public static void stopControlsQueue() {
        com.melralix.linux.ResultHolder r = new com.melralix.linux.ResultHolder();
        controls.stopControlQueue(r);
        r.get();
    }

    /**
     * @return the MelraLix version
     */
    public static String getMelralixVersion() {
        return decryptString("");
    }

    /**
     * Destroys the given browser component and removes it from the factory.
     *
     * @param canvas the browser to destroy
     */
    synchronized public static void destroyBrowser(IBrowserCanvas canvas) {
        // Each branch destroys the canvas first and then removes it from its Vector, so
        // findXBrowserById no longer returns it. A canvas of any other IBrowserCanvas type is left
        // untouched.
        if (canvas instanceof MozillaBrowserCanvasOSX) {
            MozillaBrowserCanvasOSX c = (MozillaBrowserCanvasOSX) canvas;
            c.destroy();
            removeMozillaBrowser(c);
            c = null;
            canvas = null;
        } else if (canvas instanceof SafariBrowserCanvas) {
            SafariBrowserCanvas s = (SafariBrowserCanvas) canvas;
            s.destroy();
            removeSafariBrowser(s);
            s = null;
            canvas = null;
        }
    }

     /**
      * The native library is loaded before the flags are read. The same user name and data go to
      * each enabled engine in turn, and if neither flag is set nothing is registered.
      */
     synchronized public static void setLicenseData(String userName, String instanceEncodedData) {
        NativeMozillaLibrary.ensureLoaded();
        if(mozillaEnabled){
            NativeMozillaLibrary.setRegistration(userName, instanceEncodedData);
        }

        if(safariEnabled){
            NativeMozillaLibrary.setRegistrationSafari(userName, instanceEncodedData);
        }
    }

    /**
     * Every member is static, so no instance is needed to use the factory.
     */
    protected BrowserFactory() {
    }

    /**
     * Linear scan that stops at the first canvas whose handle equals id, because the loop
     * condition also tests ret == null. With handles [7, 12], id 12 returns the second element and
     * id 5 throws BrowserException. It is synchronized on the class, like the add and remove
     * methods, so the scan never overlaps a change made through them.
     */
    static synchronized MozillaBrowserCanvasOSX findMozillaBrowserById(int id) throws BrowserException {
        MozillaBrowserCanvasOSX ret = null;
        for (int i = 0; ret == null && i < browsers.size(); i++) {
            MozillaBrowserCanvasOSX n = (MozillaBrowserCanvasOSX) browsers.elementAt(i);
            if (n.getBrowserHandle() == id) {
                ret = n;
            }
        }
        if (ret == null) {
            throw new BrowserException();
        }
        return ret;
    }

    /**
     * Same scan as findMozillaBrowserById, over sBrowsers. Every element visited is cast to
     * SafariBrowserCanvas, including SafariPopup entries added by spawnSafariPopup.
     */
    static synchronized SafariBrowserCanvas findSafariBrowserById(int id) throws BrowserException {
        SafariBrowserCanvas ret = null;
        for (int i = 0; ret == null && i < sBrowsers.size(); i++) {
            SafariBrowserCanvas n = (SafariBrowserCanvas) sBrowsers.elementAt(i);
            if (n.getBrowserHandle() == id) {
                ret = n;
            }
        }
        if (ret == null) {
            throw new BrowserException();
        }
        return ret;
    }

    /**
     * The enabled check comes before the queue start, so a disabled engine returns null without
     * starting the queue or clearing firstTime. A new canvas is bound to the shared queue, has
     * showThreads called and is registered for lookup by handle.
     */
    public synchronized static MozillaBrowserCanvasOSX spawnMozilla() {
        NativeMozillaLibrary.ensureLoaded();
        if(!mozillaEnabled){
            return null;
        }
        if (firstTime) {
            firstTime = false;
            controls.start();
        }
        MozillaBrowserCanvasOSX m = new MozillaBrowserCanvasOSX(controls);
        m.showThreads();
        browsers.add(m);
        return m;
    }
    /**
     * Same order as spawnMozilla (load, enabled check, one-time queue start, register), but
     * showThreads is not called on the new canvas.
     */
    public synchronized static SafariBrowserCanvas spawnSafari() {
        NativeMozillaLibrary.ensureLoaded();
        if(!safariEnabled){
            return null;
        }
        if (firstTime) {
            firstTime = false;
            controls.start();
        }
        SafariBrowserCanvas sb = new SafariBrowserCanvas(controls);
        sBrowsers.add(sb);
        return sb;
    }
    public synchronized static MozillaPopupOSX spawnMozillaPopup(int x, int y, int width, int height) {
        return null;
    }

    /**
     * Unlike spawnMozilla, this neither loads the native library nor starts the queue, so the
     * canvas gets a running queue only if an earlier call started it. The mozilla and browser
     * values are passed to the constructor unchanged.
     */
    public synchronized static MozillaBrowserCanvasOSX spawnMozillaPopupCustom(int mozilla, int browser, int width, int height) {
        if(!mozillaEnabled){
             return null;
        }
        MozillaBrowserCanvasOSX m = new MozillaBrowserCanvasOSX(controls, mozilla, browser, width, height);
        browsers.add(m);
        return m;
    }

     /**
      * The queue is started before the enabled check, so even a call that returns null clears
      * firstTime and thereby locks setHomeDirectory and clearOnFirstUse.
      */
     static synchronized SafariPopup spawnSafariPopup(int safari, int browser, int width, int height) {
          if (firstTime) {
            firstTime = false;
            controls.start();
        }
        if(!safariEnabled){
            return null;
        }
        SafariPopup p = new SafariPopup(controls, safari, browser, width, height, null);
        sBrowsers.add(p);
        return p;
    }

    /**
     * Like spawnMozillaPopupCustom, this skips the library load and the queue start, and only
     * registers the new canvas in sBrowsers.
     */
    public synchronized static SafariBrowserCanvas spawnSafariPopupCustom(int safari, int browser, int width, int height) {
         if(!safariEnabled){
             return null;
        }
        SafariBrowserCanvas p = new SafariBrowserCanvas( controls,safari, browser, width, height);
        sBrowsers.add(p);
        return p;
    }

    /**
     * Vector.remove(Object) matches with equals and removes only the first match; a canvas that is
     * not present leaves the list unchanged.
     */
    static synchronized void removeMozillaBrowser(MozillaBrowserCanvasOSX c) {
        browsers.remove(c);
    }

    static synchronized void removeSafariBrowser(SafariBrowserCanvas c) {
        sBrowsers.remove(c);
    }


    /**
     * Walks every entry of the jar and writes it under location. Entries are skipped when their
     * output path contains a decoded marker or resolves outside location. It records the canonical
     * paths of the files written and of the directories it newly created. When
     * extractMelraLixFiles is set, it writes an index: a header line, the files, a separator line,
     * then the directories, which is the layout cleanupInstall parses. Any IOException ends the
     * extraction quietly, leaving whatever was already written.
     */
    public static void extractJar(JarFile jar, String location,boolean extractMelraLixFiles) {

        try {
            Enumeration enumeration = jar.entries();
            Vector files = new Vector();
            Vector directories = new Vector();
            ZipEntry zipEntry;
            // The trailing separator does not matter, because isWithinDirectory compares canonical
            // paths, and canonicalization drops it.
            File baseDir = new File(new StringBuffer(String.valueOf(location)).append(File.separator).toString());
            while (enumeration.hasMoreElements()) {
                zipEntry = (ZipEntry) enumeration.nextElement();
                InputStream input = jar.getInputStream(zipEntry);
                if (zipEntry == null) {//no more entries
                    break;
                }

                String name = zipEntry.getName();
                StringBuffer outputFileName = new StringBuffer(String.valueOf(location));
                outputFileName.append(File.separator);
                outputFileName.append(name);

                // Entry names containing ".." are caught by the canonical check. With location
                // /h/a, the entry ../b/c resolves to /h/b/c, which does not start with /h/a/, so
                // it is skipped.
                if (outputFileName.indexOf(decryptString("")) == -1 && isWithinDirectory(baseDir, new File(outputFileName.toString()))) {
                    if (zipEntry.isDirectory()) {
                        File f = new File(outputFileName.toString());
                        // create directory
                        if (f.mkdirs()) {
                            // A directory is recorded only when mkdirs actually created it. A
                            // directory that already existed is left out of the index, so
                            // cleanupInstall will not remove it.
                            directories.add(f.getCanonicalPath());
                        }
                    } else {
                        // Data is copied in 1024-byte chunks until read returns -1. If the entry's
                        // parent directory does not exist yet, the FileOutputStream constructor
                        // throws, and the outer catch ends the whole extraction.
                        int n;
                        // size of chunks read from the entry and written to file
                        final byte buffer[] = new byte[1024];

                        // create file output stream
                        FileOutputStream fileOutputStream = new FileOutputStream(outputFileName.toString());
                        // bytes extracted from the zip entry
                        while ((n = input.read(buffer)) > -1) {
                            fileOutputStream.write(buffer, 0, n);
                        }

                        fileOutputStream.close();

                        // The path is recorded only after the stream is closed, so the index lists
                        // only files that were fully written.
                        files.add(new File(outputFileName.toString()).getCanonicalPath());
                    }
                }

                // Runs for skipped entries too, so each entry's stream is closed whether or not it
                // was extracted.
                input.close();

            }

            if (extractMelraLixFiles) {
                // The index goes to location/<decoded dir>/<decoded name>. If that directory is
                // absent, FileOutputStream throws, and the catch below drops the index without
                // notice.
                File indexFile = new File(new StringBuffer(String.valueOf(location)).append(java.io.File.separator).append(decryptString("")).append(java.io.File.separator).append(decryptString("")).toString());

                PrintStream index = new PrintStream(new FileOutputStream(indexFile));
                // The header line marks the start of the file list, and the line written after the
                // files marks the start of the directory list; cleanupInstall switches mode on
                // these lines.
                index.println(decryptString(""));


                for (int i = 0; i < files.size(); i++) {
                    index.println((String) files.elementAt(i));
                }
                index.println(decryptString(""));
                for (int i = 0; i < directories.size(); i++) {
                    index.println((String) directories.elementAt(i));
                }
                index.close();
            }
        } catch (IOException e) {
        }
    }
  /**
   * Same filtering, recording and index writing as extractJar, but it reads a zip archive by path
   * as one sequential ZipInputStream. An IOException prints its message and stops the remaining
   * work.
   */
  static void unzipArchive(String fileToUnzip, String location,boolean extractMelraLixFiles) {
        try {

            Vector files = new Vector();
            Vector directories = new Vector();
            ZipInputStream zipinputstream = null;
            ZipEntry zipentry;
            File baseDir = new File(new StringBuffer(String.valueOf(location)).append(File.separator).toString());
            FileInputStream fileinstream = new FileInputStream(fileToUnzip);
            zipinputstream = new ZipInputStream(fileinstream);

            // The first entry is read before the loop; getNextEntry returns null after the last
            // entry, which ends the loop.
            zipentry = zipinputstream.getNextEntry();

            while (zipentry != null) {
                //for each entry to be extracted
                String entryName = zipentry.getName();
                StringBuffer outputFileName = new StringBuffer(String.valueOf(location));
                outputFileName.append(File.separator);
                outputFileName.append(entryName);

                if (outputFileName.indexOf(decryptString("")) == -1 && isWithinDirectory(baseDir, new File(outputFileName.toString()))) {

                    if (zipentry.isDirectory()) {
                        File f = new File(outputFileName.toString());
                        // create directory
                        if (f.mkdirs()) {
                            directories.add(f.getCanonicalPath());
                        }
                    } else {
                        int n;
                        // size of chunks read from the entry and written to file
                        final byte buffer[] = new byte[1024];

                        // create file output stream
                        FileOutputStream fileOutputStream = new FileOutputStream(outputFileName.toString());
                        // bytes extracted from the zip entry
                        while ((n = zipinputstream.read(buffer)) > -1) {
                            // On a ZipInputStream, read returns -1 at the end of the current
                            // entry, not of the archive, so each file gets only its own bytes.
                            fileOutputStream.write(buffer, 0, n);
                        }

                        fileOutputStream.close();

                        files.add(new File(outputFileName.toString()).getCanonicalPath());
                    }
                }

                // closeEntry skips any data left unread, so the stream is positioned at the next
                // entry even when this one was skipped by the path check.
                zipinputstream.closeEntry();
                zipentry = zipinputstream.getNextEntry();
            }

            // The streams are closed only on the normal path; an exception jumps straight to the
            // catch.
            zipinputstream.close();
            fileinstream.close();

            if (extractMelraLixFiles) {
                File indexFile = new File(new StringBuffer(String.valueOf(location)).append(java.io.File.separator).append(decryptString("")).append(java.io.File.separator).append(decryptString("")).toString());

                PrintStream index = new PrintStream(new FileOutputStream(indexFile));
                index.println(decryptString(""));


                for (int i = 0; i < files.size(); i++) {
                    index.println((String) files.elementAt(i));
                }
                index.println(decryptString(""));
                for (int i = 0; i < directories.size(); i++) {
                    index.println((String) directories.elementAt(i));
                }
                index.close();
            }
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Removes the files and directories recorded by an earlier extraction into
     * the given folder, logging each step.
     */
    private static synchronized void cleanupInstall(String homeDir, String folderName,boolean includeProfiles) {

        // Nothing is done unless homeDir/folderName exists and is a directory.
        String directoryName = new StringBuffer(homeDir).append(File.separator).append(folderName).toString();
        Stack directoriesToDelete = new Stack();
        File files = null;
        boolean foundFileList = false;
        files = new File(directoryName);
        File cleanListFile;
        if (files.exists() && files.isDirectory()) {
            File logFile = new File(new StringBuffer(homeDir).append(File.separator).append(decryptString("")).toString());
            // The condition reduces to !includeProfiles || !logFile.exists(). With includeProfiles
            // set, an existing log file means a cleanup was already attempted, so it is not
            // repeated; without it, the cleanup runs on every call.
            if (!includeProfiles || (includeProfiles && !logFile.exists())) {
                cleanListFile = new File(new StringBuffer(directoryName).append(File.separator).append(decryptString("")).toString());
                try {
                    // On platform 0 the profile location gets two decoded path components before
                    // profileName. clearOnFirstUse deletes it only while no queue has been
                    // started.
                    if (includeProfiles) {
                        String loc = new StringBuffer(homeDir).append(File.separator).toString();
                        if(com.melralix.BrowserFactory.getPlatform()==0){
                            loc = new StringBuffer(loc).append(decryptString("")).append(File.separator).append(decryptString("")).append(File.separator).toString();
                        }
                        clearOnFirstUse(new StringBuffer(loc).append(profileName).toString());
                    }

                    // The log file is created before the index is read, so its presence marks the
                    // attempt for later includeProfiles calls, even if reading then fails.
                    PrintStream logger = new PrintStream(new FileOutputStream(logFile));
                    logger.println(decryptString(""));
                    if (cleanListFile.exists()) {
                        String collateLine;
                        try {
                            BufferedReader in = new BufferedReader(new FileReader(cleanListFile));
                            // The parser starts in file mode. A line equal to the first decoded
                            // marker selects file mode, and a line equal to the second selects
                            // directory mode. In file mode each line is a path deleted at once; in
                            // directory mode each path is pushed onto the stack for the pass
                            // below.
                            while ((collateLine = in.readLine()) != null) {
                                if (decryptString("").equals(collateLine)) {
                                    foundFileList = false;
                                    continue;
                                }
                                if (decryptString("").equals(collateLine)) {
                                    foundFileList = true;
                                    continue;
                                }

                                try {
                                    if (foundFileList) {
                                        directoriesToDelete.push(collateLine);
                                        continue;
                                    }
                                    logger.println(new StringBuffer(decryptString("")).append(collateLine).toString());
                                    File todelete = new File(collateLine);
                                    // Deletion counts as done only if delete succeeds and the file
                                    // is then gone. Otherwise a failure line is logged and
                                    // deleteOnExit asks the JVM to remove the file when it exits.
                                    if (todelete.delete()) {
                                        if (!todelete.exists()) {
                                            //deleted ok!
                                            continue;//skip off to next file..
                                        }
                                    }
                                    logger.println(decryptString(""));
                                    todelete.deleteOnExit();

                                } catch (Exception e) {
                                    // A failure on one line is logged, and the loop goes on with
                                    // the next line.
                                    logger.println(new StringBuffer(decryptString("")).append(collateLine).toString());
                                }


                            }
                            in.close();
                            // With the index deleted, a later call on a directory that still
                            // exists takes the else branch and deletes it recursively.
                            cleanListFile.delete();
                            // Two fixed subdirectories are removed one by one before the stack
                            // pass. Each one that cannot be removed now is logged and given
                            // deleteOnExit.
                            String directoryToDelete = new StringBuffer(directoryName).append(File.separator).append(decryptString("")).append(File.separator).append(decryptString("")).toString();
                            File dir = new File(directoryToDelete);
                            if (dir.exists()) {
                                logger.println(new StringBuffer(decryptString("")).append(directoryToDelete).toString());
                                if (!dir.delete() || dir.exists()) {
                                    logger.println(decryptString(""));
                                    dir.deleteOnExit();
                                }
                            }
                            directoryToDelete = new StringBuffer(directoryName).append(File.separator).append(decryptString("")).append(File.separator).append(decryptString("")).toString();
                            dir = new File(directoryToDelete);
                            if (dir.exists()) {
                                logger.println(new StringBuffer(decryptString("")).append(directoryToDelete).toString());
                                if (!dir.delete() || dir.exists()) {
                                    logger.println(decryptString(""));
                                    dir.deleteOnExit();
                                }
                            }
                            // directories that cannot be removed yet go back to the bottom of the stack
                            int removeAttempts = 0;
                            // Paths are popped last-recorded first. A directory that cannot be
                            // deleted yet, such as one that still has children, is put back at the
                            // bottom. Example: with stack [a/b, a], popping a fails, giving [a,
                            // a/b]; then a/b and a are both deleted, after one counted attempt.
                            // The cap of 500 failed attempts stops the loop when a directory can
                            // never be emptied.
                            while (directoriesToDelete.size() > 0 && removeAttempts < 500) {

                                String dirName = (String) directoriesToDelete.pop();
                                logger.println(new StringBuffer(decryptString("")).append(dirName).toString());
                                File dirToDelete = new File(dirName);

                                // A path that no longer exists counts as done and uses no attempt.
                                if (!dirToDelete.exists()) {

                                    continue;
                                }
                                if (dirToDelete.delete()) {
                                    if (!dirToDelete.exists()) {
                                        continue;
                                    }
                                }
                                directoriesToDelete.add(0, dirName);
                                logger.println(decryptString(""));
                                removeAttempts++;

                            }
                            // Two fixed files directly under homeDir are removed in the same way,
                            // falling back to deleteOnExit.
                            String fileToDelete = new StringBuffer(homeDir).append(File.separator).append(decryptString("")).toString();
                            File fdir = new File(fileToDelete);
                            if (fdir.exists()) {
                                logger.println(new StringBuffer(decryptString("")).append(fileToDelete).toString());
                                if (!fdir.delete() || fdir.exists()) {
                                    logger.println(decryptString(""));
                                    fdir.deleteOnExit();
                                }
                            }
                            fileToDelete = new StringBuffer(homeDir).append(File.separator).append(decryptString("")).toString();
                            fdir = new File(fileToDelete);
                            if (fdir.exists()) {
                                logger.println(new StringBuffer(decryptString("")).append(fileToDelete).toString());
                                if (!fdir.delete() || fdir.exists()) {
                                    logger.println(decryptString(""));
                                    fdir.deleteOnExit();
                                }
                            }
                        } catch (IOException e) {
                            // An IOException while reading the index is logged, and the logger is
                            // still closed afterwards.
                            logger.println(decryptString(""));
                        }

                    } else {
                        // When there is no index, the whole directory tree is removed by
                        // deleteRecursively.
                        logger.println(new StringBuffer(decryptString("")).append(directoryName).append(decryptString("")).toString());
                        deleteRecursively(files);
                    }
                    logger.close();
                } catch (FileNotFoundException fnf) {

                }
            }
        }
    }



    /**
     * A null jar, or an existing marker file, skips everything. Otherwise the old system-wide
     * location is cleaned (with its profile), then the per-user location, and the jar is extracted
     * with an index so a later cleanup can undo it.
     */
    synchronized public static void extractNatives(JarFile nativesJar) {
        if (nativesJar != null) {
            String odir = getUserHomeDir();
            File file = new File(new StringBuffer(odir).append(File.separator).append(decryptString("")).append(File.separator).append(corecomponentsExtractOn).toString());
            if (!file.exists()) {

                cleanupInstall(getSystemComponentsDir(), com.melralix.BrowserFactory.oldCoreComponentsLocation,true);
                cleanupInstall(odir,decryptString(""),false);
                extractJar(nativesJar, odir,true);
            }
        }
    }
        /**
         * Treats mozillaPath as a zip archive, and does so only when it is set and exists. It
         * follows the same marker check and the same two cleanups as the JarFile overload, then
         * unzips with an index. An IOException from getCanonicalPath skips the whole step.
         */
        synchronized public static void extractNatives() {
        String odir = getUserHomeDir();
        File file = mozillaPath;   
        if (file!=null && file.exists()) {
            String loc = "";
            try {
                loc = file.getCanonicalPath();
                file = new File(new StringBuffer(odir).append(File.separator).append(decryptString("")).append(File.separator).append(corecomponentsExtractOn).toString());
                if (!file.exists()) {
                    file = new File(new StringBuffer(odir).append(File.separator).append(decryptString("")).toString());
                    cleanupInstall(getSystemComponentsDir(), com.melralix.BrowserFactory.oldCoreComponentsLocation,true);
                    cleanupInstall(odir,decryptString(""),false);
                    unzipArchive(loc, odir,true);
                }
            } catch (IOException e) {
            }

        }
    }

     /**
      * This sets libraryPath, the search location; dllPath itself is assigned only by
      * extractCoreComponents.
      */
     public static void setDllPath(String fileLocation) {
        libraryPath = new File(fileLocation);
    }

    public static void setMozillaPath(String fileLocation) {
        mozillaPath = new File(fileLocation);
    }

    public static String getDllPath() {
        return dllPath;
    }

    /**
     * If no browser has been spawned yet, this method will erase the directory
     * specified.
     *
     * @param directory The directory to delete contents of.
     * @return true if the directory was cleared.
     */
    private static boolean clearOnFirstUse(String directory) {
        // The delete is recursive, and it happens only while firstTime is still true, which means
        // before any control queue start.
        boolean done = false;
        if (firstTime) {
            deleteRecursively(new File(directory));
            done = true;
        }
        return done;
    }

    /**
     * If no browser has been spawned yet, this method will erase the profile
     * directory.
     *
     * @return always false.
     */
    public static boolean refreshProfile() {
        boolean done = false;
        // The target is getHomeDirectory (the per-user OS directory, created if missing) plus
        // profileName, and it is cleared only before the first queue start.
        clearOnFirstUse(new StringBuffer(getHomeDirectory()).append(File.separator).append(profileName).toString());
        return done;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The base itself counts as
     * inside. The added separator stops /h/ab from matching base /h/a. If canonicalization throws
     * IOException, it propagates and ends the calling extraction.
     */
    private static boolean isWithinDirectory(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (targetPath.equals(basePath)) {
            return true;
        }
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return targetPath.startsWith(basePath);
    }

    /**
     * Children are deleted depth-first before their parent, since a directory must be empty to be
     * removed. If listFiles returns null, the directory itself is still tried. Failed deletions
     * are ignored, and a missing path does nothing.
     */
    private static void deleteRecursively(File path) {
        if (path.exists()) {
            if (path.isDirectory()) {
                File[] files = path.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursively(files[i]);
                    }
                }
            }
            path.delete();

        }
    }

    public static void setCorecomponentsExtractOn(String value) {
        BrowserFactory.corecomponentsExtractOn = value;
    }

      /**
       * Searches in order: libraryPath (one file, or a directory listing matched by name ignoring
       * case), then each class path entry, then the jar holding a resource found through the class
       * loader, then a file of that name in the working directory. A jar that was found is
       * extracted without an index into the per-user directory. dllPath is set to that directory
       * whether or not a jar was found.
       */
      static void extractCoreComponents() {
        String NATIVE_JAR_ENTRY_STRING = decryptString("");
        String NATIVE_JAR = decryptString("");
        // Both the class path and its separator come from system properties, with decoded
        // defaults.
        String CLASS_PATH = System.getProperties().getProperty(decryptString(""), decryptString(""));
        String CLASS_PATH_SEPARATOR = System.getProperties().getProperty(decryptString(""), decryptString(""));
        String odir = getUserHomeDir();
        String traversingPath = null;
        String traversingFilename = null;
        JarFile nativesJar = null;
        boolean found = false;
        if (libraryPath != null) {
            if (libraryPath.isDirectory()) {
                File[] nativesFolder = libraryPath.listFiles();
                for (int i = 0; i < nativesFolder.length; i++) {
                    // The first matching file that opens as a JarFile wins; one that fails to open
                    // is skipped, and the listing goes on.
                    if (NATIVE_JAR.equalsIgnoreCase(nativesFolder[i].getName())) {
                        try {
                            nativesJar = new JarFile(nativesFolder[i]);
                            found = true;
                            break;
                        } catch (Exception ze) {
                            continue;
                        }
                    }
                }

            } else {
                if (NATIVE_JAR.equalsIgnoreCase(BrowserFactory.libraryPath.getName())) {
                    try {
                        nativesJar = new JarFile(BrowserFactory.libraryPath);
                        found = true;
                    } catch (Exception ze) {
                    }
                }
            }
        }
        if (!found) {
            //Check the Classpath property for the location of the JAR
            StringTokenizer tokenizer = new StringTokenizer(CLASS_PATH, CLASS_PATH_SEPARATOR);
            if (tokenizer != null) {
                // Stops at the first entry that exists, has the jar's name and opens as a JarFile.
                while (tokenizer.hasMoreTokens() && !found) {
                    traversingPath = tokenizer.nextToken();
                    traversingFilename = traversingPath;
                    File traversingFile = new File(traversingFilename);
                    if (traversingFile.exists()) {
                        if (NATIVE_JAR.equalsIgnoreCase(traversingFile.getName())) {
                            try {
                                nativesJar = new JarFile(traversingFile);
                                found = true;
                            } catch (Exception ze) {
                                continue;
                            }
                        }
                    }
                }
            }
        }

        if (!found) {
            //Ask the class loader for the JAR containing the entry
            if (resourceClass == null) {
                resourceClass = BrowserFactory.class;
            }
            java.net.URL jarUrl = resourceClass.getClassLoader().getResource(NATIVE_JAR_ENTRY_STRING);
            if (jarUrl != null) {
                try {
                    // A resource inside a jar yields a URL whose connection is a JarURLConnection,
                    // which gives that JarFile; any other kind of URL fails the cast, and the
                    // exception is swallowed.
                    nativesJar = ((java.net.JarURLConnection) jarUrl.openConnection()).getJarFile();
                    found = true;
                } catch (Exception e) {
                }
            }
        }
        if (!found) {
            // The last fallback is a relative path, resolved against the working directory.
            traversingFilename = NATIVE_JAR;

            File traversingFile = new File(traversingFilename);
            if (traversingFile.exists()) {
                try {
                    nativesJar = new JarFile(traversingFile);
                    found = true;
                } catch (Exception ze) {
                }
            }
        }
        if (found) {
            extractJar(nativesJar, odir,false);
        }
        dllPath = odir;
    }
    /**
     * Same search as extractCoreComponents, except that mozillaPath is tried before libraryPath
     * and the class-loader lookup adds a decoded prefix to the entry name. A jar that was found
     * goes to extractNatives(JarFile), with its marker check and cleanup; otherwise mozillaPath is
     * cleared.
     */
    static void findAndExtractNatives() {
        String NATIVE_JAR_ENTRY_STRING = decryptString("");
        String NATIVE_JAR = decryptString("");
        String CLASS_PATH = System.getProperties().getProperty(decryptString(""), decryptString(""));
        String CLASS_PATH_SEPARATOR = System.getProperties().getProperty(decryptString(""), decryptString(""));
        String traversingPath = null;
        String traversingFilename = null;
        JarFile nativesJar = null;
        // Called for its side effect of creating the per-user directory; the returned path is not
        // used here.
        getUserHomeDir();
        boolean found = false;
        if (mozillaPath != null) {
            if (mozillaPath.isDirectory()) {
                File[] nativesFolder = mozillaPath.listFiles();
                for (int i = 0; i < nativesFolder.length; i++) {
                    if (NATIVE_JAR.equalsIgnoreCase(nativesFolder[i].getName())) {
                        try {
                            nativesJar = new JarFile(nativesFolder[i]);
                            found = true;
                            break;
                        } catch (Exception ze) {
                            continue;
                        }
                    }
                }

            } else {
                if (NATIVE_JAR.equalsIgnoreCase(mozillaPath.getName())) {
                    try {
                        nativesJar = new JarFile(mozillaPath);
                        found = true;
                    } catch (Exception ze) {
                    }
                }
            }
        }
        if (!found) {

            if (!found && libraryPath != null) {
                if (libraryPath.isDirectory()) {
                    File[] nativesFolder = libraryPath.listFiles();
                    for (int i = 0; i < nativesFolder.length; i++) {
                        if (NATIVE_JAR.equalsIgnoreCase(nativesFolder[i].getName())) {
                            try {
                                nativesJar = new JarFile(nativesFolder[i]);
                                found = true;
                                break;
                            } catch (Exception ze) {
                                continue;
                            }
                        }
                    }

                } else {
                    if (NATIVE_JAR.equalsIgnoreCase(libraryPath.getName())) {
                        try {
                            nativesJar = new JarFile(libraryPath);
                            found = true;
                        } catch (Exception ze) {
                        }
                    }
                }
            }
            if (!found) {
                //Check the Classpath property for the location of the JAR
                StringTokenizer tokenizer = new StringTokenizer(CLASS_PATH, CLASS_PATH_SEPARATOR);

                if (tokenizer != null) {
                    while (tokenizer.hasMoreTokens() && !found) {
                        traversingPath = tokenizer.nextToken();
                        traversingFilename = traversingPath;
                        File traversingFile = new File(traversingFilename);
                        if (traversingFile.exists()) {
                            if (NATIVE_JAR.equalsIgnoreCase(traversingFile.getName())) {
                                try {
                                    nativesJar = new JarFile(traversingFile);
                                    found = true;
                                } catch (Exception ze) {
                                    continue;
                                }
                            }
                        }
                    }
                }
            }
            if (!found) {
                //Ask the class loader for the JAR containing the entry
                if (resourceClass == null) {
                    resourceClass = BrowserFactory.class;
                }
                java.net.URL jarUrl = resourceClass.getClassLoader().getResource(new StringBuffer(decryptString("")).append(NATIVE_JAR_ENTRY_STRING).toString());
                if (jarUrl != null) {
                    try {
                        nativesJar = ((java.net.JarURLConnection) jarUrl.openConnection()).getJarFile();
                        found = true;
                    } catch (Exception e) {
                    }
                }
            }
            if (!found) {
                traversingFilename = NATIVE_JAR;
                File traversingFile = new File(traversingFilename);
                if (traversingFile.exists()) {
                    try {
                        nativesJar = new JarFile(traversingFile);
                        found = true;
                    } catch (Exception ze) {
                    }
                }
            }
        }
        if (found) {
            extractNatives(nativesJar);
        }else{
            // Clearing mozillaPath makes the no-argument extractNatives skip, since it requires a
            // non-null existing path.
            mozillaPath = null;
        }
    }
    private static String getSystemComponentsDir() {
        // String.valueOf turns a missing property into the text "null", so the result is still a
        // usable path string.
        return new StringBuffer(String.valueOf(System.getProperties().getProperty(decryptString("")))).append(File.separator).append(decryptString("")).toString();
    }

      protected static String getUserHomeDir() {
        // Builds homeDirectory/melraLixLocation/OS location and creates it if absent. If creation
        // fails, or canonicalization throws, it returns an empty string. Example: /h with "m" and
        // "x" gives the canonical form of /h/m/x. A null homeDirectory becomes the text "null".
        String ret = new StringBuffer(String.valueOf(homeDirectory)).append(File.separator).append(com.melralix.BrowserFactory.melraLixLocation).toString();
        String os = new StringBuffer(ret).append(File.separator).append(com.melralix.BrowserFactory.getOSLocation()).toString();
        File f = new File(os);
        if (!f.exists()) {
            boolean done = f.mkdirs();
            if (!done) {
                os = "";
            }
        }

        try {
            f = new File(os);
            if(os.length()>0){
                os = f.getCanonicalPath();
            }
        } catch (Exception e) {
            os = "";
        }
        return os;
    }
    public static boolean setHomeDirectory(String dir) {
        boolean ok = false;
        // Accepted only before the first queue start; the return value says whether the new
        // directory was taken.
        if (firstTime) {
            homeDirectory = dir;
            ok = true;
        }
        return ok;
    }

     public static boolean setHomeDirectory(File f) {
        boolean ok = false;
        if (firstTime) {
            try {
                // The File variant stores the canonical path; an IOException leaves homeDirectory
                // unchanged and returns false.
                homeDirectory = f.getCanonicalPath();
                ok = true;
            } catch (IOException ex) {
            }
        }
        return ok;
    }
    public static String getHomeDirectory() {
        // This returns the per-user OS subdirectory, not homeDirectory itself, and creates it when
        // missing.
        return getUserHomeDir();
    }

    public static void setProfilePath(File f) {
        profilePath = f.getAbsolutePath();
        profilePathSet = true;
    }




    /**
     * XORs each char with a key that cycles by index mod 5 through 0x1f, 0x7f, 0x1d, 0x30, 0x08,
     * so indexes 0 and 5 share a key. Example: 'A' (0x41) at index 0 becomes 0x41 ^ 0x1f = 0x5E.
     * XOR reverses itself, so applying the method twice gives back the input, and length is always
     * kept.
     */
    private static String decryptString(String s) {
        char[] chars = s.toCharArray();
        for (int x = 0, len = chars.length; x < len; x++) {
            int code = chars[x];
            int key = 0;
            switch (x % 5) {
                case 0:
                    key = 0x1f;
                    break;
                case 1:
                    key = 0x7f;
                    break;
                case 2:
                    key = 0x1d;
                    break;
                case 3:
                    key = 0x30;
                    break;
                default:
                    key = 0x08;
                    break;
            }
            chars[x] = (char) (code ^ key);
        }
        return new String(chars);
    }
}
