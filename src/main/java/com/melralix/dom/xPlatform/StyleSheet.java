/*
 * Wraps one stylesheet of a page by its id and drives it through scripts run on the canvas.
 * getRule and addRule draw a fresh number from a process-wide synchronized counter, run scripts
 * that mention that number and the sheet id, and return a StyleRule holding the number so its
 * later scripts can refer to it. IE canvases take script sequences different from other canvases.
 * The static ruleCounter, also read by StyleRule, and MozillaBrowserCanvas.stateCounter decide
 * whether extra scripts run and whether ruleCounter is bumped.
 */
package com.melralix.dom.xPlatform;

import com.melralix.IBrowserCanvas;
import com.melralix.IIEBrowserCanvas;
import com.melralix.dom.IStyleRule;
import com.melralix.dom.IStyleSheet;
import com.melralix.linux.MozillaBrowserCanvas;

public class StyleSheet implements IStyleSheet {
    /**
     * Public and mutable, so writes that bypass getNextAvailableNum also bypass its lock.
     */
    public static int nextAvailableNum = 0;

    IBrowserCanvas browserCanvas = null;
    int sheetId = -1;

    public StyleSheet(IBrowserCanvas browserCanvas, int sheetId) {
        super();
        this.browserCanvas = browserCanvas;
        this.sheetId = sheetId;
    }

    /**
     * Locks on the class and increments before returning, so the first call returns 1 and the next
     * 2; numbers are shared by all sheets and wrap to negative past Integer.MAX_VALUE.
     */
    public synchronized static int getNextAvailableNum() {
        nextAvailableNum++;
        return nextAvailableNum;
    }

    public IStyleRule getRule(int index) {
        int counter = ruleCounter;
        // Reserved before any script runs, so a failing script still uses up a number.
        int nextIndex = getNextAvailableNum();

        String strScript;
        if (browserCanvas instanceof IIEBrowserCanvas) {
            strScript = decryptString("") + nextIndex + decryptString("") + sheetId + decryptString("") + index + decryptString("");
            browserCanvas.executeScriptWithReturn(strScript);

            // With a nonzero counter the same script text is built and run a second time.
            if (counter != 0) {
                strScript = decryptString("") + nextIndex + decryptString("") + sheetId + decryptString("") + index + decryptString("");
                browserCanvas.executeScriptWithReturn(strScript);
            }
        } else {
            strScript = decryptString("") + nextIndex + decryptString("") + sheetId + decryptString("") + index + decryptString("");
            browserCanvas.executeScriptWithReturn(strScript);
        }

        // The rule is keyed by the issued number, not by the index passed in.
        StyleRule styleRule = new StyleRule(browserCanvas, nextIndex);

        // This read-increment-write on an earlier snapshot is not synchronized, so concurrent
        // calls can lose increments.
        if (MozillaBrowserCanvas.stateCounter != 0) {
            counter++;
            ruleCounter = counter;
        }

        return styleRule;
    }

    /**
     * The count comes back as text; anything not a plain integer, such as "3.0", yields 0 instead
     * of an exception.
     */
    public int rulesLength() {
        String strRules;

        if (browserCanvas instanceof IIEBrowserCanvas) {
            strRules = browserCanvas.executeScriptWithReturn(decryptString("") + sheetId + decryptString(""));

            // The second result replaces the first, so only the later reply is parsed.
            if (ruleCounter != 0) {
                strRules = browserCanvas.executeScriptWithReturn(decryptString("") + sheetId + decryptString(""));
            }
        } else {
            strRules = browserCanvas.executeScriptWithReturn(decryptString("") + sheetId + decryptString(""));
        }

        try {
            return Integer.parseInt(strRules);
        } catch (NumberFormatException excNumberFormat) {
            return 0;
        }
    }

    public boolean isDisabled() {
        String strDisabled = browserCanvas.executeScriptWithReturn(decryptString("") + sheetId + decryptString(""));

        // Only a prefix of the reply is compared, so trailing text after it does not matter.
        if (strDisabled.startsWith(decryptString(""))) {
            return true;
        } else {
            return false;
        }
    }

    public void setDisabled(boolean disabledVal) {
        // The boolean is appended as the text "true" or "false".
        String strScript = decryptString("") + sheetId + decryptString("") + disabledVal + "";
        browserCanvas.executeScriptWithReturn(strScript);
    }

    public IStyleRule addRule(String selText, String cssText) {
        int counter = ruleCounter;
        // Taken before the scripts run; the rule returned below carries this number.
        int nextIndex = getNextAvailableNum();

        String strScript;
        if (browserCanvas instanceof IIEBrowserCanvas) {
            // The selector and CSS text are spliced in verbatim, with no quoting added here.
            strScript = decryptString("") + sheetId + decryptString("") + selText + decryptString("") + cssText + decryptString("");
            browserCanvas.executeScriptWithReturn(strScript);

            strScript = decryptString("") + nextIndex + decryptString("") + sheetId + decryptString("") + sheetId + decryptString("");
            browserCanvas.executeScriptWithReturn(strScript);

            if (counter != 0) {
                // Once incremented, this makes later getRule calls also bump ruleCounter.
                MozillaBrowserCanvas.stateCounter += 1;

                strScript = decryptString("") + sheetId + decryptString("") + selText + decryptString("") + cssText + decryptString("") + sheetId + decryptString("");
                browserCanvas.executeScriptWithReturn(strScript);

                strScript = decryptString("") + nextIndex + decryptString("") + sheetId + decryptString("") + sheetId + decryptString("");
                browserCanvas.executeScriptWithReturn(strScript);
            }
        } else {
            // Unlike the IE path's first script, this one also puts the sheet id after the CSS
            // text.
            strScript = decryptString("") + sheetId + decryptString("") + selText + decryptString("") + cssText + decryptString("") + sheetId + decryptString("");
            browserCanvas.executeScriptWithReturn(strScript);

            strScript = decryptString("") + nextIndex + decryptString("") + sheetId + decryptString("") + sheetId + decryptString("");
            browserCanvas.executeScriptWithReturn(strScript);
        }

        return new StyleRule(browserCanvas, nextIndex);
    }

    // Shared counter; a nonzero value selects the alternate control paths
    public static int ruleCounter = 0;

    /**
     * Its key cycle differs from StyleRule's, so fragments written for one class do not decode
     * correctly in the other.
     */
    private static String decryptString(String str) {
        char[] arr = str.toCharArray();
        
        for (int i=0, n=arr.length; i < n; i++) {
            int k = 0;
            switch (i % 5) {
                case 0 : { k = 118; break; }
                case 1 : { k = 101; break; }
                case 2 : { k = 109; break; }
                case 3 : { k = 62; break; }
                default : { k = 110; }
            }
            arr[i] = (char) (arr[i] ^ k);
        }

        return new String(arr);
    }
}
