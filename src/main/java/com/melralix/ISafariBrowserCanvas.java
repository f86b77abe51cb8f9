package com.melralix;

/**
 * What the Safari canvas adds to the browser API.
 */
public interface ISafariBrowserCanvas extends IBrowserCanvas {

    void saveToFile(String fileName);
    void saveToFile(String fileName, String type, boolean fullPage);
    /**
     * The flags select case matching, search direction and wrapping at the page's end.
     */
    boolean findInPage(String text, boolean matchCase, boolean backwards, boolean wrapSearch);
}
