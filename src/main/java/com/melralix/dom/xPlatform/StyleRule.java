/*
 * Wraps one CSS rule of a page, known only by the integer id it was given when StyleSheet created
 * it, and reads or writes it by splicing that id into script text run through
 * executeScriptWithReturn. Hyphenated property names pass through toCamelCase before going into a
 * script. getCSSText and toCamelCase both read the static StyleSheet.ruleCounter, whose value
 * chooses between loop variants. Script fragments come from decryptString, which XORs each
 * character with a five-entry key cycle.
 */
package com.melralix.dom.xPlatform;

import com.melralix.IBrowserCanvas;
import com.melralix.IIEBrowserCanvas;
import com.melralix.dom.IStyleRule;

public class StyleRule implements IStyleRule {
    IBrowserCanvas browserCanvas = null;
    /**
     * Number issued by StyleSheet.getNextAvailableNum in getRule or addRule, not the rule's
     * position in the sheet.
     */
    int ruleId = -1;

    public StyleRule(IBrowserCanvas browserCanvas, int ruleId) {
        super();
        this.browserCanvas = browserCanvas;
        this.ruleId = ruleId;
    }

    public String getSelectorText() {
        String strScript = decryptString("") + ruleId + decryptString("");
        return browserCanvas.executeScriptWithReturn(strScript);
    }

    public String getCSSText() {
        // Read once so all three loops below see the same value even if another sheet call changes
        // the field meanwhile.
        int counter = StyleSheet.ruleCounter;
        String strScript = decryptString("") + ruleId + decryptString("");
        String strCSS = browserCanvas.executeScriptWithReturn(strScript);

        // Only IE canvases get their text rewritten, and that branch returns from inside the loop;
        // every other canvas gets the script result as returned.
        if (browserCanvas instanceof IIEBrowserCanvas) {
            // Lower-case each property name (up to ':') and copy its value (up to ';') unchanged
            String strFixedCSS = "";
            String strName = "";
            int i = 0;
            // a nonzero counter skips the first bounds check of each loop
            boolean bCheckEnd = counter == 0;
            while (true) {
                // With a zero counter, "COLOR: Red;FONT-SIZE: 9pt" becomes "color", ": Red",
                // ";font-size", ": 9pt", giving "color: Red;font-size: 9pt", so only names change
                // case.
                if (bCheckEnd && i >= strCSS.length()) {return strFixedCSS;}

                boolean bCheckName = counter == 0;
                while (true) {
                    // The ':' is not consumed here, so the value loop copies it into the output.
                    if (bCheckName && ((i >= strCSS.length()) || (strCSS.charAt(i) == ':'))) {break;}
                    strName += strCSS.charAt(i);
                    i++;
                    bCheckName = true;
                }
                strName = strName.toLowerCase();
                strFixedCSS = strFixedCSS + strName;
                strName = "";

                boolean bCheckValue = counter == 0;
                while (true) {
                    // The ';' is left in place and becomes the first character of the next name,
                    // which lower-casing leaves unchanged.
                    if (bCheckValue && ((i >= strCSS.length()) || (strCSS.charAt(i) == ';'))) {break;}
                    strFixedCSS = strFixedCSS + strCSS.charAt(i);
                    i++;
                    bCheckValue = true;
                }
                bCheckEnd = true;
            }
        }

        return strCSS;
    }

    public String getProperty(String strPropertyName) {
        // The script result is returned as is, with no parsing.
        String strFixedProperty = toCamelCase(strPropertyName);
        String strScript = decryptString("") + ruleId + decryptString("") + strFixedProperty + "";
        return browserCanvas.executeScriptWithReturn(strScript);
    }

    public void setProperty(String strPropertyName, String strPropertyValue) {
        String strFixedProperty = toCamelCase(strPropertyName);
        browserCanvas.executeScriptWithReturn(decryptString("") + ruleId + decryptString("") + strFixedProperty + decryptString("") + strPropertyValue + decryptString(""));
    }

    /**
     * Names without '-' come back unchanged in their original case, so "Color" stays "Color".
     */
    private String toCamelCase(String str) {
        int counter = StyleSheet.ruleCounter;

        String fixedString = "";
        boolean bMakeUpper = false;

        if (str.indexOf('-') != -1) {
            // With a zero counter each '-' is dropped and the next character upper-cased, so
            // "Font-Size" becomes "font-size" and then "fontSize"; a trailing '-' leaves the flag
            // set and adds nothing.
            String lcStr = str.toLowerCase();
            int j = 0;
            // a nonzero counter skips the first bounds check
            boolean bCheckEnd = counter == 0;
            while (true) {
                if (bCheckEnd && j >= lcStr.length()) {return fixedString;}

                charDone: {
                    if (lcStr.charAt(j) == '-') {
                        bMakeUpper = true;
                        if (counter == 0) {break charDone;}
                    }
                    if (bMakeUpper == true) {
                        bMakeUpper = false;
                        String strChar = "" + lcStr.charAt(j);
                        fixedString += strChar.toUpperCase();
                        if (counter == 0) {break charDone;}
                    }
                    fixedString += lcStr.charAt(j);
                }
                j++;
                bCheckEnd = true;
            }
        }

        return str;
    }

    /**
     * XOR with the same key is its own inverse, so the output always has the input's length and a
     * second call restores the input.
     */
    private static String decryptString(String str) {
        char[] arr = str.toCharArray();

        for (int i=0, n=arr.length; i < n; i++) {
            int k = 0;
            switch (i % 5) {
                case 0 : { k = 70; break; }
                case 1 : { k = 125; break; }
                case 2 : { k = 12; break; }
                case 3 : { k = 94; break; }
                default : { k = 89; }
            }
            arr[i] = (char) (arr[i] ^ k);
        }

        return new String(arr);
    }
}
