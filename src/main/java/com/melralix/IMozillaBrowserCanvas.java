/*
 * Interface for Mozilla-engine canvases, the type returned by BrowserFactory.spawnMozilla. On top
 * of IBrowserCanvas it adds saving, cookie policy, in-page search, scrolling, proxy credentials
 * and certificate management.
 */
package com.melralix;

import java.security.cert.X509Certificate;

public interface IMozillaBrowserCanvas extends IBrowserCanvas {

    /**
     * The three values accepted by setCookieMode and reported by getCookieMode.
     */
    public static final int COOKIE_ACCEPT_ALL = 1;
    public static final int COOKIE_ACCEPT_FROM_ORIGINATING_SERVER = 2;
    public static final int COOKIE_ACCEPT_NONE = 3;
    

    void saveToFile(String fileName);
    
    String getMozillaVersion();
    
    void setCookieMode(int mode);
    int getCookieMode();
    
    boolean findInPage (String text, boolean matchCase, boolean backwards, boolean wrapSearch);
    /**
     * The same search as the four-argument overload, with an extra flag for whether frames are
     * searched.
     */
    boolean findInPage (String text, boolean matchCase, boolean backwards, boolean wrapSearch, boolean searchInFrames);
    
    ScrollBarInfo getScrollBarInfo();
    void scrollToY (int position);
    void scrollToX (int position);
    
    void setProxyAuthentication(String username, String password);
    
    /**
     * The certificate methods work on X509Certificate objects, while getCertificateNameList and
     * getCertificateByName look certificates up by nickname.
     */
    void importCertificate(X509Certificate cert, boolean trusted);
    String[] getCertificateNameList();
    X509Certificate getCertificateByName (String nickname);
    X509Certificate[] getCertificates();
    void setCertificateTrust(X509Certificate cert, boolean trust);
    void deleteCertificate(X509Certificate cert);
}
