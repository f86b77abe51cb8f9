package com.melralix.windows;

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
import java.lang.reflect.Field;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BrowserFactory {

	static File		libraryPath					= null;
	static File		mozillaFile					= null;
	static String	profilePath					= null;
	static boolean	profilePathSet				= false;
	protected static String	dllPath				= new String("");
	protected static String mozPath;
	private static String homeDirectory			= System.getProperties().getProperty(decodeString(""));
	static String profileDirName				= decodeString("");
	protected static boolean FirstTime          = true;
	protected static String strUserName			= new String();
	protected static String strLicenseKey		= new String();
	protected static final String VERSION		= "";
	static boolean	extractOnLoad				= true;
	private static boolean browserSpawned 		= false;
	protected static String ccVersion			= decodeString("");
	static Class nativeClass 					= null;
	static Class resourceClass 					= null;

	public BrowserFactory() {
	}

	//
	// Description:
	//		Set the file that points to the location of the MelraLix DLL.
	//
	public static void setLibraryPath(File file) {
		libraryPath = file;
	}

	//
	// Description:
	//		Set the path to the Mozilla components.
	//
	public static void setMozillaPath(File file) {
		mozillaFile = file;
	}

	public native static void releasePointer(int nativePointer);
	//
	// Description:
	//		Get the version of this MelraLix library.
	//
	public static String getMelralixVersion() {
		return decodeString("");
	}

	//
	// Description:
	//		Get the version of Internet Explorer installed on this machine.
	//
	public static String getIEVersion() {
		return NativeBrowserCanvas.getIEVersion();
	}

		//
		// Description:
		//		Destroy the given Browser object.
		//
	public static synchronized void destroyBrowser(IBrowserCanvas iBrowserCanvas) 
	{		
		if (iBrowserCanvas instanceof NativeBrowserCanvas)
		{
		    ((NativeBrowserCanvas)iBrowserCanvas).detachFromWindow();
		    iBrowserCanvas = null;		    
		    System.gc();
		}
	}

	//
	// Description:
	//		Set the state of the given key code.
	//
	public static synchronized void setKeyCodeState(int vkCode, int uMsg, boolean shiftPressed) {
		NativeBrowserCanvas.setKeyCodeState(vkCode, uMsg, shiftPressed); 
	}

	//
	// Description: 
	//		Remove the matching entries from a library list field found by
	//		reflection, so that the MelraLix library can be loaded again.
	//
	public static synchronized void unloadExistingWRLibrary() {
		Class nativeClassRef = nativeClass;
		if(nativeClassRef == null) {
			nativeClassRef = BrowserFactory.class;
			nativeClass = nativeClassRef;
		}
		Field []fields = nativeClassRef.getDeclaredFields();
		
		for(int i=0; i<fields.length; i++) {
			if(decodeString("").equals(fields[i].getName())){
				try {
					fields[i].setAccessible(true);
					Vector modules = (Vector)fields[i].get(null);
					synchronized(modules) {
						if(modules != null) {
							for(int j=0; j<modules.size(); j++) {
								String oldLibrary = (String)modules.elementAt(j);
								if(oldLibrary.indexOf(decodeString(""))!=-1) {
									modules.remove(oldLibrary);
									j--;
								}
							}
						}
					}
					return;
				} catch(Exception e) {
				}
			}
		}
	}


	//
	// Description:
	//		Locate the jar holding the MelraLix native library and unpack it
	//		into the home directory.
	//
	private static void extractLibraryJar() {
		JarURLConnection jarConnection = null;
		
		String libraryPath = decodeString("");
		String libraryFileName = decodeString("");
		String pathProperty = System.getProperties().getProperty(decodeString(""), decodeString(""));
		String pathSeparator = System.getProperties().getProperty(decodeString(""), decodeString(""));
		String tempDir = getUserHomeDir();
		JarFile jarFile = null;
		boolean found = false;
		
		//First Priority
		//Check if the path provided to us leads us to a Jar file.
		//in case there is one, use that Jar file.
		if(BrowserFactory.libraryPath != null) {
			if(BrowserFactory.libraryPath.isDirectory()) {
				File[] files = BrowserFactory.libraryPath.listFiles();
				for(int i=0; i<files.length; i++) {
					if(libraryFileName.equalsIgnoreCase(files[i].getName())) {
						try {
							jarFile = new JarFile(files[i]);
							found = true;
							break;
						} catch(Exception e) {
						}
					}
				}
			} else if(libraryFileName.equalsIgnoreCase(BrowserFactory.libraryPath.getName())) {
				try {
					jarFile = new JarFile(BrowserFactory.libraryPath);
					found = true;
				} catch(Exception e) {
				}
			}
		}
		
		//Second Priority
		//Look for the Jar file among the entries of the path list.
		if(!found) {
			StringTokenizer tokTokens = new StringTokenizer(pathProperty,pathSeparator );
			if (tokTokens != null){
				while(tokTokens.hasMoreTokens() && !found){
					String finalPath = tokTokens.nextToken();
					File pathEntry = new File(finalPath);
					if(pathEntry.exists() && libraryFileName.equalsIgnoreCase(pathEntry.getName())){
							try{
								jarFile = new JarFile(pathEntry);
								found = true;

							}catch (Exception e){

							}
					}
				}
			}
		}
		
		if(!found) {
			Class resourceClassRef = resourceClass;
			if(resourceClassRef == null) {
				resourceClassRef = BrowserFactory.class;
				resourceClass = resourceClassRef;
			}
			URL libraryUrl = resourceClassRef.getClassLoader().getResource(libraryPath);
		
			if(libraryUrl != null) {
				try {
					jarConnection = (JarURLConnection)libraryUrl.openConnection();
					jarFile = jarConnection.getJarFile();
					found = true;
				} catch(Exception e) {
				}
			}
		}

		if(!found) {
			File localJarFile = new File(libraryFileName);
			if(localJarFile.exists()) {
				try {
					jarFile = new JarFile(localJarFile);
					found = true;
				} catch(Exception e) {
				}
			}
		}
		
		if(found) {
			extractJar(jarFile, tempDir, false);
		}

		dllPath = tempDir;
		
	}

	//
	// Description:
	//		Look for the Mozilla components jar in the Mozilla path, the library
	//		path, the entries of the path list, the class loader and the working
	//		directory, and extract its native libraries.
	//
	private static void extractMozillaLibrary() {
		boolean dontExtract = NativeBrowserCanvas.initState;

		JarURLConnection jarConnection = null;
		
		String libraryPath = decodeString("");
		String libraryFileName = decodeString("");
		String pathProperty = System.getProperties().getProperty(decodeString(""), decodeString(""));
		String pathSeparator = System.getProperties().getProperty(decodeString(""), decodeString(""));
		getUserHomeDir();
		JarFile jarFile = null;
		boolean found = false;

		//First Priority
		//Check if the path provided to us leads us to a Jar file.
		//in case there is one, use that Jar file.
		if(mozillaFile != null) {
			if(mozillaFile.isDirectory()) {
				File[] files = mozillaFile.listFiles();
				for(int i=0; i<files.length; i++) {
					if(libraryFileName.equalsIgnoreCase(files[i].getName())) {
						try {
							jarFile = new JarFile(files[i]);
							found = true;
							break;
						} catch(Exception e) {
						}
					}
				}
			} else if(libraryFileName.equalsIgnoreCase(mozillaFile.getName())) {
				try {
					jarFile = new JarFile(mozillaFile);
					found = true;
				} catch(Exception e) {
				}
			}
		}

		//Second Priority
		//Check if the path provided to us for the DLL leads to a Jar file.
		if(!found && BrowserFactory.libraryPath != null) {
			if(BrowserFactory.libraryPath.isDirectory()) {
				File[] files = BrowserFactory.libraryPath.listFiles();
				for(int i = 0; i < files.length; i++) {
					if(libraryFileName.equalsIgnoreCase(files[i].getName())) {
						try {
							jarFile = new JarFile(files[i]);
							found = true;
							break;
						} catch(Exception e) {
						}
					}
				}
			} else if(libraryFileName.equalsIgnoreCase(BrowserFactory.libraryPath.getName())) {
				try {
					jarFile = new JarFile(BrowserFactory.libraryPath);
					found = true;
				} catch(Exception e) {
				}
			}
		}

		//Third Priority
		//Look through the entries of the path list.
		if(!found) {
			StringTokenizer tokTokens = new StringTokenizer(pathProperty,pathSeparator );
			if (tokTokens != null){
				while(tokTokens.hasMoreTokens() && !found){
					String finalPath = tokTokens.nextToken();
					File pathEntry = new File(finalPath);
					if(pathEntry.exists() && libraryFileName.equalsIgnoreCase(pathEntry.getName())){
							try{
								jarFile = new JarFile(pathEntry);
								found = true;
							}catch (Exception e){
							}
						}
					}
				}
			}

		//Fourth Priority
		//Check if it's accessible through the class-loader.
		if(!found) {
			Class resourceClassRef = resourceClass;
			if(resourceClassRef == null) {
				resourceClassRef = BrowserFactory.class;
				resourceClass = resourceClassRef;
			}
			URL libraryUrl = resourceClassRef.getClassLoader().getResource(decodeString("") + libraryPath);
	
			if(libraryUrl != null) {
				try {
					jarConnection = (JarURLConnection)libraryUrl.openConnection();
					jarFile = jarConnection.getJarFile();
					found = true;
				} catch(Exception e) {
				}
			}
		}

		//Fifth Priority
		//Look in the working directory.
		if(!found) {
			File localJarFile = new File(libraryFileName);
			if(localJarFile.exists()) {
				try {
					jarFile = new JarFile(localJarFile);
					found = true;
				} catch(Exception e) {
				}
			}
		}

		if(found) {
			extractNatives(jarFile);
			if(!dontExtract) {
				return;
			}
		}

		mozillaFile = null;
	}

	//
	// Description:
	//		Load the native DLL for JSJ.
	//
	public static synchronized void loadJSJLibrary() {
		try {
			System.load(dllPath + File.separator + decodeString("") + File.separator + decodeString(""));
		} catch(Exception e) {
		}
	}


	//
	// Description:
	//		Load the native DLL for MelraLix.
	//
	public static synchronized void loadWRLibrary() {
		if(FirstTime) {
			extractLibraryJar();
			try{
				boolean dllPathSet = dllPath.length()>0;
				dllPath = new File(dllPath).getAbsolutePath();
				unloadExistingWRLibrary();
				if(dllPathSet){ 
					System.load(dllPath + File.separator + decodeString(""));
				}
			} catch(UnsatisfiedLinkError ule) {
				System.out.println(decodeString(""));
				System.out.println(decodeString(""));
				System.out.println(ule.getMessage());
			}
			
			String coreComponentLocation = System.getProperties().getProperty(decodeString(""));
			mozPath = getUserHomeDir() + File.separator + decodeString("");
			
			
			if (profilePathSet) {
				NativeBrowserCanvas.initPathsWithProfile(coreComponentLocation, mozPath, strUserName, strLicenseKey, profilePath);
			}
			else {
				NativeBrowserCanvas.initPaths(coreComponentLocation, mozPath, strUserName, strLicenseKey);
			}
		}
	}

	//
	// Description:
	//		Create a new Mozilla-based browser, extracting the Mozilla
	//		components from a Jar file first.
	//
	public static synchronized MozillaBrowserCanvas spawnMozilla() {
		extractMozillaLibrary();
		browserSpawned = true;
		return new MozillaBrowserCanvas();
	}



	//
	// Description:
	//		Create a new Internet Explorer browser.
	//
	public static synchronized IEBrowserCanvas spawnInternetExplorer() {
		browserSpawned = true;
		return new IEBrowserCanvas();
	}	

	//
	// Description:
	//		Create a popup window that will host the given browser.
	//
	public static synchronized void spawnPopup(IBrowserCanvas browserCanvas, int controlId) {
		new PopupFrame(browserCanvas, controlId);
	}		

	// Description :
	//		Creates a new Browser Object and attaches a native window inside the java heavyweight window to it.
	// 
	public static IBrowserCanvas doReparenting(IBrowserCanvas b, int controlId) {
		if (b.getBrowserType().equalsIgnoreCase(decodeString(""))){
			return new MozillaBrowserCanvas(controlId);
		}else{
			return new IEBrowserCanvas(controlId);
		}
	}

	//
	// Description:
	//		Extract all entries of the given zip file to disk.
	//
	public static void extractZip(String jarFileName, String path, boolean writeListFile) {
		try {
			   
			Vector fileList = new Vector();
			Vector folderList = new Vector();

			FileInputStream fis = new FileInputStream(jarFileName);
			ZipInputStream zis = new ZipInputStream( fis );
			while(true) {
				ZipEntry entry = zis.getNextEntry();
				if(entry==null) {
					break;
				}

				String entryName = entry.getName( );
				String outFilename = path + File.separator + entryName;

				if(outFilename.indexOf(decodeString(""))==-1 && isInsideFolder(path, outFilename)){

					if(entry.isDirectory()) {
						File outDir = new File(outFilename);

						boolean status = outDir.mkdirs();
						if(status) {
							folderList.add(outDir.getCanonicalPath());
						}
					} else {
						int n = 0;
						byte[] buffer = new byte[1024];
						FileOutputStream fos = new FileOutputStream(outFilename);
						while(true) {
							if((n = zis.read(buffer))>-1) {
								fos.write(buffer, 0, n);
							} else {
								break;
							}
						}
						fos.close();
	
						fileList.add(new File(outFilename).getCanonicalPath());
					}
				} 
				zis.closeEntry( );
			}
			zis.close();
			fis.close();
	
			if(writeListFile) {
				File outList = new File(path + File.separator + decodeString("") + File.separator + decodeString(""));
				PrintStream out = new PrintStream(new FileOutputStream(outList));
				out.println(decodeString(""));
				for(int i=0; i<fileList.size();i++) {
					out.println( (String)fileList.elementAt(i) );
				}
				out.println(decodeString(""));
				for(int i=0; i<folderList.size(); i++) {
					out.println( (String)folderList.elementAt(i) );
				}
				out.close();
			}
   			

		} catch(IOException ioe){
		 }
	}

	//
	// Description:
	//		Read an entry of the given Jar file into memory.
	//
	public static void extractFileFromJAR(JarFile input, String filename, String filenameJar, byte[] bytes) {
			// get the file contained in the jar with the string in filenamejar

		  ZipEntry item;
		  InputStream in;

		  try {
			 item = input.getEntry(filenameJar);
			 in = input.getInputStream(item);

			// measure the entry, then read it again into the caller's buffer
			int len;
			int offset = 0;
			byte[] buf = new byte[1024*16];
			while (true) {
				if((len = in.read(buf)) > -1) {
					offset += len;
				} else {
					in.close();
					in = input.getInputStream(item);
					in.readNBytes(bytes, 0, Math.min(offset, bytes.length));
					in.close();
					break;
				}
			}
		  } catch (IOException ioe) {
			 System.out.println(decodeString("") +
			 filenameJar + "");
		 }
	}

	//
	// Description:
	//		Extract all files from the given Jar file and write them to disk.
	//
	public static void extractJar(JarFile file, String path, boolean writeListFile) {
		try {
			Vector fileList = new Vector();
			Vector folderList = new Vector();

			Enumeration e = file.entries();
			while (e.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) e.nextElement();
				InputStream is = file.getInputStream(entry);

				if(entry==null) {
					break;
				}
				String entryName = entry.getName( );
				String outFilename = path + File.separator + entryName;
				if(!isInsideFolder(path, outFilename)) {
					is.close();
					continue;
				}

				if(outFilename.indexOf(decodeString(""))==-1){

					if(!entry.isDirectory()) {
						int size = 0;
						int n = 0;
						byte[] buffer = new byte[1024];
						FileOutputStream fos = new FileOutputStream(outFilename);
						while((n = is.read(buffer))>-1) {
							fos.write(buffer, 0, n);
						}
						fos.close();
	
						fileList.add(new File(outFilename).getCanonicalPath());
					} else {
						File outDir = new File(outFilename);

						boolean status = outDir.mkdirs();
						if(status) {
							folderList.add(outDir.getCanonicalPath());
						}
					}
				} 
				is.close();
			}
	
			if(writeListFile) {
				File outList = new File(path + File.separator + decodeString("") + File.separator + decodeString(""));
				PrintStream out = new PrintStream(new FileOutputStream(outList));
				out.println(decodeString(""));
				for(int i=0;i<fileList.size();i++) {
					out.println( (String)fileList.elementAt(i) );
				}
				out.println(decodeString(""));
				for(int i=0;i<folderList.size();i++) {
					out.println( (String)folderList.elementAt(i) );
				}
				out.close();
			}
   			

		} catch(IOException ioe){
		}

	}

	//
	// Description: 
	//		Delete the files listed in a previously extracted directory and log
	//		the work to a list file. With forceClean the old profile is removed
	//		first, and nothing is done if the list file already exists.
	//
	private static synchronized void cleanupDirectory(String parentDir, String subDir, boolean forceClean) {
		
		String targetDir = parentDir + File.separator + subDir;
		Stack retryDeletes = new Stack();

		File targetDirFile = new File(targetDir);
		if(targetDirFile.exists() && targetDirFile.isDirectory()) {
			File outListFile = new File(parentDir + File.separator +decodeString(""));

			if(forceClean && outListFile.exists()) {
				// no need to clean up	
			} else {
				try {
					if(forceClean) {
						String oldProfileDir = parentDir + File.separator;
						
						if(com.melralix.BrowserFactory.getPlatform() == 0) {
							oldProfileDir += decodeString("") +
							File.separator + decodeString("") + File.separator;
						}
						
						deleteDirectory(oldProfileDir + profileDirName);
					}

					PrintStream out = new PrintStream(new FileOutputStream(outListFile));
					out.println(decodeString(""));
					File inListFile = new File(targetDir + File.separator + decodeString(""));
					if(inListFile.exists()) {
						try {
							BufferedReader inList = new BufferedReader(new FileReader(inListFile));
							String delFile;
							boolean delFolder = false;
							while((delFile = inList.readLine())!=null) {
								if(decodeString("").equals(delFile)) {
									delFolder = false;
									continue;
								}
								if(decodeString("").equals(delFile)) {
									delFolder = true;
									continue;
								}
								try {	
									if(delFolder) {
										retryDeletes.push(delFile);
										continue;
									}
									out.println(decodeString("") + delFile);
									File file = new File(delFile);
									boolean status = file.delete();
									if(!status || file.exists()) {
										out.println(decodeString(""));
										file.deleteOnExit();
									}
								} catch(Exception e) {
									out.println(decodeString("") + delFile);
								}
							}

							inList.close();
							inListFile.delete();

							String oldFile = targetDir + File.separator + decodeString("") + File.separator + decodeString("");
							File oldFileFile = new File(oldFile);
							if(oldFileFile.exists()){ 
								out.println(decodeString("") + oldFile);
								boolean status = oldFileFile.delete();
								if(!status || oldFileFile.exists()) {
									out.println(decodeString(""));
									oldFileFile.deleteOnExit();
								}
							}

							oldFile = targetDir + File.separator + decodeString("") + File.separator + decodeString("");
							oldFileFile = new File(oldFile);
							if(oldFileFile.exists()){ 
								out.println(decodeString("") + oldFile);
								boolean status = oldFileFile.delete();
								if(!status || oldFileFile.exists()) {
									out.println(decodeString(""));
									oldFileFile.deleteOnExit();
								}
							}

							// folders that fail to delete are retried, up to 500 failures
							int count=0;
							while((retryDeletes.size()>0) && count < 500){
								String dirToDelete = (String)retryDeletes.pop();
								out.println(decodeString("") + dirToDelete);
								File dirFile = new File(dirToDelete);
								if(dirFile.exists()) {
									boolean status = dirFile.delete();
									if(!status || dirFile.exists()) {
										retryDeletes.add(0,dirToDelete);
										out.println(decodeString(""));
										count++;
									}
								}
							}
	
							String cleanupFile = parentDir + File.separator + decodeString("");
							File cleanupFileFile = new File(cleanupFile);

							if(cleanupFileFile.exists()) {
								out.println(decodeString("") + cleanupFile);
								boolean status = cleanupFileFile.delete();
								if(!status || cleanupFileFile.exists()) {
									out.println(decodeString(""));
									cleanupFileFile.deleteOnExit();
								}
							}
						} catch(IOException e) {
							out.println(decodeString(""));
						}
					} else {
						out.println(decodeString("") + targetDir + decodeString(""));
						deleteRecursive(targetDirFile);
					}

					out.close();

				} catch(FileNotFoundException f) {
				} 
			} 
		} 
	}

	//
	// Description:
	//		Extract all the native libraries in the given Jar file, unless
	//		the current core components version is already present.
	//
	public static synchronized void extractNatives(JarFile jar) {
		if(jar != null) {
			String userHome = getUserHomeDir();
			String newFile = userHome +
			File.separator + decodeString("") + File.separator + ccVersion;
			File newDir = new File(newFile);
			
			if(!newDir.exists()) {
				String oldFile = getCoreComponentsDir();

				cleanupDirectory(oldFile, com.melralix.BrowserFactory.oldCoreComponentsLocation, true);
				cleanupDirectory(userHome, decodeString(""), false);
				extractJar(jar, userHome, true);
			}

		}
	}

	//
	// Description:
	//		Delete the given file or directory with all its contents.
	//
	private static void deleteRecursive(File d) {
		if (d.exists()) {
		    if (d.isDirectory()) {
		        File[] children = d.listFiles();
		        if (children != null) {
			        for (int i=0; i<children.length; i++) {
		                deleteRecursive(children[i]);
		            }
		        }
		    }
		    d.delete();
		}
	}	

	//
	// Description:
	//		Check that the given file name lies within the given folder.
	//
	private static boolean isInsideFolder(String path, String fileName) throws IOException {
		String base = new File(path + File.separator).getCanonicalPath();
		String target = new File(fileName).getCanonicalPath();
		if(target.equals(base)) {
			return true;
		}
		if(!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return target.startsWith(base);
	}

	//
	// Description:
	//		Get the directory where the old core components were extracted.
	//
	private static String getCoreComponentsDir() {
		return System.getProperty(decodeString("")) + File.separator + decodeString("");
	}

	//
	// Description:
	//		Get the MelraLix directory below the home directory, creating it
	//		if needed. Returns an empty string if it is not available.
	//
	protected static String getUserHomeDir() {
		String userHome = homeDirectory + File.separator + com.melralix.BrowserFactory.melraLixLocation;
		String directory = userHome 
			+ File.separator + com.melralix.BrowserFactory.getOSLocation();

		File dirFile = new File(directory);
		if(!dirFile.exists()){ 
			boolean ret = dirFile.mkdirs();
			if (ret == false)
				directory = "";
		}
			
		try {
			File dir = new File(directory);
			if(directory.length()>0){
				directory = dir.getCanonicalPath();
			}
		} catch(Exception e) {
			directory = "";
		}

		return directory;
	}

	//
	// Description:
	//		Set the user's home directory.  Once a browser has been spawned,
	//		this call will fail.
	//
	public static boolean setHomeDirectory(String dir) {
		if(!browserSpawned) {
			homeDirectory = dir;
			return true;
		} else {
			return false;
		}
	}

	//
	// Description:
	//		Set the user's home directory.  Once a browser has been spawned,
	//		this call will fail.
	//
	public static boolean setHomeDirectory(File dir) {
		if(!browserSpawned) {
			try {
				homeDirectory = dir.getCanonicalPath();
				return true;
			} catch(IOException io) {
				return false;
			}
		} else {
			return false;
		}
	}

	//
	// Description:
	//		Get the user's home directory.
	//
	public static String getHomeDirectory() {
		return getUserHomeDir();
	}

	public static synchronized void setDllPath(String dllpath) {
		libraryPath = new File(dllpath);
	}
	
	public void setCustomClassLoader(ClassLoader classLoader) {
	}

	public static synchronized void setMozillaPath(String dllpath) { 
		mozillaFile = new File(dllpath);
	}

	public static synchronized void setLicenseData(String licensedtoname, String licensedtokey) {
		strUserName   = licensedtoname; 
		strLicenseKey = licensedtokey; 
	}

	public static synchronized String getDllPath( ) { 
		return NativeBrowserCanvas.getDllPath(); 
	}

	private static boolean deleteDirectory(String path) {
		boolean result = false;
		if (!browserSpawned) {
			deleteRecursive(new File(path));
			result = true;
		}
		return result;
	}

	public static boolean refreshProfile() {
		boolean result = false;
		deleteDirectory(getHomeDirectory() + File.separator + profileDirName);
		return result;
	}



	public static void setPOSTInterception(boolean enabled){
		NativeBrowserCanvas.setPOSTInterception(enabled);
	}

	public static boolean getPOSTinterception(){
		return NativeBrowserCanvas.getPOSTinterception();
	}

	public static void blockMouseInput(boolean block) {
		NativeBrowserCanvas.blockMouseInput(block);
	}

	public static void setAllowKeyboardInput(boolean allowInput) {
		NativeBrowserCanvas.setAllowKeyboardInput(allowInput);
	}

	public static boolean getAllowKeyboardInput() {
		return NativeBrowserCanvas.getAllowKeyboardInput();
	}

	public static void setCorecomponentsExtractOn(String version) {
		ccVersion = version;
	}

	public static void setProfilePath(File profile) {
		profilePath = profile.getAbsolutePath()+File.separator+decodeString("");
		profilePathSet = true;
	}
	
	//
	// Description:
	//		Decode a string that was obfuscated with a repeating five-key XOR.
	//
	private static String decodeString(String bad) {

		char[] strCar = bad.toCharArray();
		int iLen = strCar.length;
		for (int j = 0; j < iLen; j++) {
			int i;
			switch(j % 5) {
			case 0: 	
				i = 0x42; 
				break;
			case 1: 	
				i = 0x51; 
				break;
			case 2: 	
				i = 0x27; 
				break;
			case 3: 	
				i = 0x7B; 
				break;
			default: 	
				i = 0x2D;
			}
			strCar[j] = (char)(strCar[j] ^ i);
		}
		return new String(strCar);
	}
}
