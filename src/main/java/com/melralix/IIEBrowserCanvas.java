package com.melralix;

/**
 * What the Internet Explorer canvas adds to the browser API.
 */
public interface IIEBrowserCanvas extends IBrowserCanvas {

    void showFindDialog();
    void pageSetup();
    void undo();
    void redo();
    void clearSelection();
    void delete();
    /**
     * Margins are passed as strings, one per side, in the order top, left, bottom, right.
     */
    void setPrintMargins(String top, String left, String bottom, String right);
    void setPrintPageOrientation(int orientation);
    boolean isCacheDisabled();
    void spawnSystemBrowser(String url);
    void disableSelection(boolean disable);
}
