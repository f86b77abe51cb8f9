/*
 * Static facade that works out the host platform once, in the static initializer, from the
 * lowercased OS-name system property, then forwards each call to the matching linux, osx or
 * windows BrowserFactory. Solaris shares the linux handler. On a platform with no handler, getters
 * and spawn methods return null (false or "" for the profile and home-directory methods) and
 * setters do nothing. The proxy methods go nowhere near the platform classes: they write JVM-wide
 * system properties and the default Authenticator, so they affect every connection in the process.
 */
package com.melralix;

import com.melralix.osx.SafariBrowserCanvas;
import com.melralix.windows.IEBrowserCanvas;
import com.melralix.windows.applet.CustomAuthenticateProxy;

import java.io.File;
import java.io.IOException;
import java.net.Authenticator;
import java.util.Properties;

public class BrowserFactory {

	public final static String coreComponentsLocation = "";
    /**
     * Set in the static initializer and replaced there only on the Solaris branch.
     */
    public static String oldCoreComponentsLocation;
	/**
	 * Public and mutable, so setMelraLixDirectoryName can replace it at any time.
	 */
	public static String melraLixLocation = decodeString("");
	/**
	 * Starts at a default value and is replaced only when the OS name matches one of the branches
	 * below.
	 */
	private static String osLocation;

	/**
	 * Values stored in platform and used as switch labels by every dispatching method.
	 */
	public final static int PLATFORM_WINDOWS = 0;
	public final static int PLATFORM_LINUX	 = 1;
	public final static int PLATFORM_OSX 	 = 2;
	public final static int PLATFORM_SOLARIS = 3;
	public final static int PLATFORM_OTHER = -1;
	
	/**
	 * Assigned only in the static initializer, so every method dispatches on the same value for
	 * the life of the class.
	 */
	private static int platform;
	
    static {
    	// Defaults are set before matching, so an unrecognised OS keeps PLATFORM_OTHER and these
    	// locations.
    	osLocation = decodeString("");
    	oldCoreComponentsLocation = decodeString("");
        platform = PLATFORM_OTHER;
    	// Passing a default to getProperty means a missing property cannot hand null to
    	// toLowerCase.
    	String os = System.getProperties().getProperty(decodeString(""), decodeString("")).toLowerCase();
    	// Branches are tested in order and the first substring hit wins, so a name containing more
    	// than one marker takes the earliest branch.
    	if (os.indexOf(decodeString("")) != -1) {
    		platform = PLATFORM_LINUX;
    		osLocation = decodeString("");
    	} else if ((os.indexOf(decodeString("")) != -1) || (os.indexOf(decodeString("")) != -1)) {
    		platform = PLATFORM_SOLARIS;
    		osLocation = decodeString("");
    		// Only Solaris overrides the old core-components location.
    		oldCoreComponentsLocation = decodeString("");
    	} else if (os.indexOf(decodeString("")) != -1) {
    		platform = PLATFORM_OSX;
    		osLocation = decodeString("");
    	} else if (os.indexOf(decodeString("")) != -1) {
    		platform = PLATFORM_WINDOWS;
    		osLocation = decodeString("");
    	}
    }
    
    public static String getOSLocation() {
    	return osLocation;
    }
    
    public static int getPlatform() {
    	return platform;
    }

	/**
	 * Windows leaves the switch through break and reaches the shared Windows call after it. Linux
	 * and Solaris return from inside the switch, OS X returns its handler's result directly, and
	 * an unknown platform returns false.
	 */
	public static boolean refreshProfile() {
		// When toggled, the Linux path also runs the Windows and OS X handlers,
		// and the Windows path also runs the OS X handler.
		boolean toggled = ScrollBarInfo.toggled;
		boolean retVal = false;
		switch (platform) {
		case PLATFORM_WINDOWS:
			break;
		case PLATFORM_LINUX:
		case PLATFORM_SOLARIS:
			retVal = com.melralix.linux.BrowserFactory.refreshProfile();
			if (toggled) break;
			return retVal;
		case PLATFORM_OSX:
			return com.melralix.osx.BrowserFactory.refreshProfile();
		default:
			return retVal;
		}
		retVal = com.melralix.windows.BrowserFactory.refreshProfile();
		if (!toggled) return retVal;
		retVal = com.melralix.osx.BrowserFactory.refreshProfile();
		return retVal;
	}

	/**
	 * Returns null on PLATFORM_OTHER, because no case assigns version.
	 */
	public static String getMelralixVersion() {
		String version = null;
		switch (platform) {
		case BrowserFactory.PLATFORM_WINDOWS:
			version = com.melralix.windows.BrowserFactory.getMelralixVersion();
			break;
		case BrowserFactory.PLATFORM_OSX:
			version = com.melralix.osx.BrowserFactory.getMelralixVersion();
			break;
		case BrowserFactory.PLATFORM_LINUX:
		case BrowserFactory.PLATFORM_SOLARIS:
			version = com.melralix.linux.BrowserFactory.getMelralixVersion();
			break;
		default:
			break;
		}
		return version;
	}
	
	/**
	 * Only Windows asks a native handler. OS X and unknown platforms return null, while Linux and
	 * Solaris return a fixed decoded constant.
	 */
	public static String getIEVersion() {
		String version = null;
		switch (platform) {
		case BrowserFactory.PLATFORM_WINDOWS:
			version = com.melralix.windows.BrowserFactory.getIEVersion();
			break;
		case BrowserFactory.PLATFORM_OSX:
			break;
		case BrowserFactory.PLATFORM_LINUX:
		case BrowserFactory.PLATFORM_SOLARIS:
			version = decodeString("");
			break;
		default:
			break;
		}
		return version;
	}
	
	/**
	 * Uses the same dispatch shape as refreshProfile: Windows breaks out to the call below the
	 * switch and every other platform returns inside it.
	 */
	public static void setMozillaPath(String path) {
		boolean toggled = ScrollBarInfo.toggled;
		switch (platform) {
		case BrowserFactory.PLATFORM_WINDOWS:
			break;
		case BrowserFactory.PLATFORM_LINUX:
		case BrowserFactory.PLATFORM_SOLARIS:
			com.melralix.linux.BrowserFactory.setMozillaPath(path);
			if (toggled) break;
			return;
		case BrowserFactory.PLATFORM_OSX:
			com.melralix.osx.BrowserFactory.setMozillaPath(path);
			return;
		default:
			return;
		}
		com.melralix.windows.BrowserFactory.setMozillaPath(path);
		if (!toggled) return;
		com.melralix.osx.BrowserFactory.setMozillaPath(path);
	}
	
	/**
	 * Maps onto each platform's getDllPath and returns null on an unknown platform.
	 */
	public static String getLibraryPath() {
		String path = null;
		switch (platform) {
		case BrowserFactory.PLATFORM_WINDOWS:
			path = com.melralix.windows.BrowserFactory.getDllPath();
			break;
		case BrowserFactory.PLATFORM_OSX:
			path = com.melralix.osx.BrowserFactory.getDllPath();
			break;
		case BrowserFactory.PLATFORM_LINUX:
		case BrowserFactory.PLATFORM_SOLARIS:
			path = com.melralix.linux.BrowserFactory.getDllPath();
			break;
		default:
			break;
		}
		return path;
	}
	
	
	/**
	 * Every member is static, so this exists only to stop unrelated code from creating instances.
	 */
	protected BrowserFactory() { }

	/**
	 * Being synchronized static locks BrowserFactory.class, so spawning, destroying and the
	 * synchronized setters run one at a time. The methods without the modifier, such as
	 * setHomeDirectory, do not take that lock.
	 */
	public synchronized static IMozillaBrowserCanvas spawnMozilla() {
		IMozillaBrowserCanvas browser = null;
		switch (platform) {
		case PLATFORM_WINDOWS:
			browser = com.melralix.windows.BrowserFactory.spawnMozilla();
			break;
		case PLATFORM_OSX:
			browser = com.melralix.osx.BrowserFactory.spawnMozilla();
			break;
		case PLATFORM_LINUX:
		case PLATFORM_SOLARIS:			
			browser = com.melralix.linux.BrowserFactory.spawnMozilla();
			break;
		default:
			break;
		}
		return browser;
	}

	public synchronized static void setLicenseData(String name, String key) {
		boolean toggled = ScrollBarInfo.toggled;
		switch (platform) {
		case PLATFORM_WINDOWS:
			break;
		case PLATFORM_LINUX:
		case PLATFORM_SOLARIS:			
			com.melralix.linux.BrowserFactory.setLicenseData(name, key);
			if (toggled) break;
			return;
		case PLATFORM_OSX:
			com.melralix.osx.BrowserFactory.setLicenseData(name, key);
			return;
		default:
			return;
		}
		com.melralix.windows.BrowserFactory.setLicenseData(name, key);
		if (!toggled) return;
		com.melralix.osx.BrowserFactory.setLicenseData(name, key);
	}
	


	/**
	 * Only Windows produces a browser. The concrete IEBrowserCanvas is returned through the
	 * IIEBrowserCanvas interface, and every other platform gets null.
	 */
	public synchronized static IIEBrowserCanvas spawnInternetExplorer() {
		IEBrowserCanvas browser = null;
		switch (platform) {
		case PLATFORM_WINDOWS:
			browser = com.melralix.windows.BrowserFactory.spawnInternetExplorer();
			break;
		default:
			break;
		}
		return browser;
	}

	/**
	 * Forwards to the platform's setDllPath, the setter paired with getLibraryPath.
	 */
	public synchronized static void setLibraryPath(String path) {
		boolean toggled = ScrollBarInfo.toggled;
		switch (platform) {
		case PLATFORM_WINDOWS:
			break;
		case PLATFORM_LINUX:
		case PLATFORM_SOLARIS:			
			com.melralix.linux.BrowserFactory.setDllPath(path);
			if (toggled) break;
			return;
		case PLATFORM_OSX:
			com.melralix.osx.BrowserFactory.setDllPath(path);
			return;
		default:
			return;
		}
		com.melralix.windows.BrowserFactory.setDllPath(path);
		if (!toggled) return;
		com.melralix.osx.BrowserFactory.setDllPath(path);
	}
	
	/**
	 * Passes the File itself on to the platform's File overload, without turning it into a path
	 * string here.
	 */
	public synchronized static void setLibraryPath(File path) {
		boolean toggled = ScrollBarInfo.toggled;
		switch (platform) {
		case PLATFORM_WINDOWS:
			break;
		case PLATFORM_LINUX:
		case PLATFORM_SOLARIS:			
			com.melralix.linux.BrowserFactory.setLibraryPath(path);
			if (toggled) break;
			return;
		case PLATFORM_OSX:
			com.melralix.osx.BrowserFactory.setLibraryPath(path);
			return;
		default:
			return;
		}
		com.melralix.windows.BrowserFactory.setLibraryPath(path);
		if (!toggled) return;
		com.melralix.osx.BrowserFactory.setLibraryPath(path);
	}

	public synchronized static void setMozillaPath(File path) {
		boolean toggled = ScrollBarInfo.toggled;
		switch (platform) {
		case PLATFORM_WINDOWS:
			break;
		case PLATFORM_LINUX:
		case PLATFORM_SOLARIS:			
			com.melralix.linux.BrowserFactory.setMozillaPath(path);
			if (toggled) break;
			return;
		case PLATFORM_OSX:
			com.melralix.osx.BrowserFactory.setMozillaPath(path);
			return;
		default:
			return;
		}
		com.melralix.windows.BrowserFactory.setMozillaPath(path);
		if (!toggled) return;
		com.melralix.osx.BrowserFactory.setMozillaPath(path);
	}
	


	
	/**
	 * Only OS X can create a Safari canvas; every other platform gets null.
	 */
	public synchronized static ISafariBrowserCanvas spawnSafari() {
		SafariBrowserCanvas browser = null;
		switch (platform) {
		case PLATFORM_OSX:
			browser = com.melralix.osx.BrowserFactory.spawnSafari();
			break;
		default:
			break;
		}
		return browser;
	}


	public synchronized static void destroyBrowser(IBrowserCanvas browser) {
		boolean toggled = ScrollBarInfo.toggled;
		switch (platform) {
		case PLATFORM_WINDOWS:
			break;
		case PLATFORM_LINUX:
		case PLATFORM_SOLARIS:			
			com.melralix.linux.BrowserFactory.destroyBrowser(browser);
			if (toggled) break;
			return;
		case PLATFORM_OSX:
			com.melralix.osx.BrowserFactory.destroyBrowser(browser);
			return;
		default:
			return;
		}
		com.melralix.windows.BrowserFactory.destroyBrowser(browser);
		if (!toggled) return;
		com.melralix.osx.BrowserFactory.destroyBrowser(browser);
	}

	/**
	 * Has no OS X case, so on OS X the call falls to default and does nothing.
	 */
	public synchronized static void blockMouseInput(boolean defaultMouse) {
		switch (platform) {
		case PLATFORM_WINDOWS:
			break;
		case PLATFORM_LINUX:
		case PLATFORM_SOLARIS:			
			com.melralix.linux.BrowserFactory.blockMouseInput(defaultMouse);
			if (ScrollBarInfo.toggled) break;
			return;
		default:
			return;
		}
		com.melralix.windows.BrowserFactory.blockMouseInput(defaultMouse);
	}
	
	/**
	 * Only Windows handles this; on every other platform the call has no effect.
	 */
	public static void setAllowKeyboardInput(boolean allow) {
		switch (platform) {
		case PLATFORM_WINDOWS:
			com.melralix.windows.BrowserFactory.setAllowKeyboardInput(allow);
			break;
		default:
			break;
		}
	}

	public static void setCorecomponentsExtractOn(String directoryName) {
		boolean toggled = ScrollBarInfo.toggled;
		switch (platform) {
		case PLATFORM_WINDOWS:
			break;
		case PLATFORM_LINUX:
		case PLATFORM_SOLARIS:			
			com.melralix.linux.BrowserFactory.setCorecomponentsExtractOn(directoryName);
			if (toggled) break;
			return;
		case PLATFORM_OSX:
			com.melralix.osx.BrowserFactory.setCorecomponentsExtractOn(directoryName);
			return;
		default:
			return;
		}
		com.melralix.windows.BrowserFactory.setCorecomponentsExtractOn(directoryName);
		if (!toggled) return;
		com.melralix.osx.BrowserFactory.setCorecomponentsExtractOn(directoryName);
	}

	/**
	 * Returns the handler's success flag, or false on an unknown platform.
	 */
	public static boolean setHomeDirectory(String homeDirectory) {
		boolean toggled = ScrollBarInfo.toggled;
		boolean retVal = false;
		switch (platform) {
		case PLATFORM_WINDOWS:
			break;
		case PLATFORM_LINUX:
		case PLATFORM_SOLARIS:			
			retVal = com.melralix.linux.BrowserFactory.setHomeDirectory(homeDirectory);
			if (toggled) break;
			return retVal;
		case PLATFORM_OSX:
			return com.melralix.osx.BrowserFactory.setHomeDirectory(homeDirectory);
		default:
			return retVal;
		}
		retVal = com.melralix.windows.BrowserFactory.setHomeDirectory(homeDirectory);
		if (!toggled) return retVal;
		retVal = com.melralix.osx.BrowserFactory.setHomeDirectory(homeDirectory);
		return retVal;
	}
	
	public static boolean setHomeDirectory(File homeDirectory) {
		boolean toggled = ScrollBarInfo.toggled;
		boolean retVal = false;
		try {
			// The path is resolved before dispatch, so an IOException skips every handler and the
			// method returns false. A null argument throws NullPointerException here, which is not
			// caught.
			String path = homeDirectory.getCanonicalPath();
			switch (platform) {
			case PLATFORM_WINDOWS:
				break;
			case PLATFORM_LINUX:
			case PLATFORM_SOLARIS:			
				retVal = com.melralix.linux.BrowserFactory.setHomeDirectory(path);
				if (toggled) break;
				return retVal;
			case PLATFORM_OSX:
				return com.melralix.osx.BrowserFactory.setHomeDirectory(path);
			default:
				return retVal;
			}
			retVal = com.melralix.windows.BrowserFactory.setHomeDirectory(path);
			if (!toggled) return retVal;
			retVal = com.melralix.osx.BrowserFactory.setHomeDirectory(path);
		} catch (IOException e) { /* path could not be resolved: report failure */ }
		return retVal;
	}

	/**
	 * Returns "" rather than null on an unknown platform, so callers can use the result without a
	 * null check.
	 */
	public static String getHomeDirectory() {
		boolean toggled = ScrollBarInfo.toggled;
		String retVal = "";
		switch (platform) {
		case PLATFORM_WINDOWS:
			break;
		case PLATFORM_LINUX:
		case PLATFORM_SOLARIS:			
			retVal = com.melralix.linux.BrowserFactory.getHomeDirectory();
			if (toggled) break;
			return retVal;
		case PLATFORM_OSX:
			return com.melralix.osx.BrowserFactory.getHomeDirectory();
		default:
			return retVal;
		}
		retVal = com.melralix.windows.BrowserFactory.getHomeDirectory();
		if (!toggled) return retVal;
		retVal = com.melralix.osx.BrowserFactory.getHomeDirectory();
		return retVal;
	}
	
	public static void setProfilePath(File profilePath) {
		boolean toggled = ScrollBarInfo.toggled;
		switch (platform) {
		case PLATFORM_WINDOWS:
			break;
		case PLATFORM_LINUX:
		case PLATFORM_SOLARIS:			
			com.melralix.linux.BrowserFactory.setProfilePath(profilePath);
			if (toggled) break;
			return;
		case PLATFORM_OSX:
			com.melralix.osx.BrowserFactory.setProfilePath(profilePath);
			return;
		default:
			return;
		}
		com.melralix.windows.BrowserFactory.setProfilePath(profilePath);
		if (!toggled) return;
		com.melralix.osx.BrowserFactory.setProfilePath(profilePath);
	}

	/**
	 * Only replaces the static field; the platform classes are not told of the change.
	 */
	public static void setMelraLixDirectoryName(String melraLixDirectoryName) {
		melraLixLocation = melraLixDirectoryName;
	}
	
	/**
	 * Writes JVM-wide system properties that every later connection in the process will see.
	 * Properties rejects null, so a null host or port throws NullPointerException.
	 */
	public static void setAppletProxySettings(String host, String port) {
		Properties properties = System.getProperties();
		properties.put(decodeString(""), host);
		properties.put(decodeString(""), port);
	}
	
	public static void setAppletProxyBypass(String bypassList) {
		Properties properties = System.getProperties();
		properties.put(decodeString(""), bypassList);
	}
	
	public static void setAppletProxyAuthentication(String username, String password) {
		// Replaces the process-wide default Authenticator, so these credentials answer
		// authentication requests from any connection that consults it.
		Authenticator.setDefault (new CustomAuthenticateProxy (username, password));
	}
	
    /**
     * XORs each character with a key chosen by its index mod 5. For example, index 7 gives 7 % 5 =
     * 2 and so key 115. Applying the same XOR again restores the input, and the length never
     * changes.
     */
    private static String decodeString(String s) {
	char[] array=s.toCharArray();
    int arrayLen=array.length;
    char s1;
    char multiplier;
    for (int i=0;i<arrayLen;i++) {
        s1=array[i];
        switch(i%5){
            case 0: multiplier=(char)27;
            break;
            case 1: multiplier=(char)24;
            break;
            case 2: multiplier=(char)115;
            break;
            case 3: multiplier=(char)119;
            break;
            default: multiplier=(char)14;
        }
        s1^=multiplier;
        array[i]=s1;
    }
    return new String(array);
    }
}
