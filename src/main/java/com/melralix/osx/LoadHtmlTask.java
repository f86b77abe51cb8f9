/*
 * Hands a page of HTML and its base URL to a native browser view through the canvas's message
 * channel. The constructor stores both strings in args. SafariBrowserCanvas.loadHTML queues the
 * task, and task() later rewrites the base URL, sends message 110 with args, then asks the canvas
 * and its parent to lay out and repaint again.
 */
package com.melralix.osx;

import java.net.MalformedURLException;
import java.net.URL;

class LoadHtmlTask extends CanvasTask {

    /**
     * Backed by a String[2], so only strings can be stored. Index 0 holds the HTML and index 1 the
     * base URL, which task() rewrites in place.
     */
    protected Object[] args = new String[2];

    public LoadHtmlTask(NativeBrowserCanvas canvas, String html, String baseURL) {
        super(canvas);
        args[0] = html;
        args[1] = baseURL;
    }

    /**
     * Returns true without sending anything while getSafariBrowser() is 0. Once a handle exists it
     * sends the page and returns false.
     */
    public boolean task() {
        if (canvas.getSafariBrowser() != 0) {
            String parsedURL = "";
            try {
                // A well-formed base URL is replaced by its URL.toString() form; a malformed one
                // makes the catch supply a substitute.
                URL url = new URL((String) args[1]);
                parsedURL = url.toString();
            } catch (MalformedURLException _ex) {
                parsedURL = decodeText("");
            }

            // Mozilla canvases take the parsed base URL; others get it wrapped
            boolean wrap = true;
            if (canvas instanceof MozillaBrowserCanvasOSX) {
                args[1] = parsedURL;
                wrap = NativeMozillaLibrary.fallbackFlag != 0;
            }
            if (wrap) {
                args[1] = new StringBuffer(decodeText("")).append((String) args[1]).append(decodeText("")).toString();
            }
            canvas.sendMessage(110, args);

            // Re-applying the current size, then validating and repainting the parent, asks AWT to
            // lay the canvas out again after new content is sent.
            canvas.setSize(canvas.getWidth(), canvas.getHeight());

            canvas.getParent().validate();
            canvas.getParent().repaint();
            return false;
        } else {
            return true;
        }
    }

	private static String decodeText(String s) {
		 char[] ca = s.toCharArray(); // decoded string
		 int ii = ca.length; // length of encoded chars
		 for (int i = 0; i < ii; i++) {
		 // based on position choose appropriate decode key
		 char cc = ca[i];
		 int kk;
		 // Keys repeat every five characters: index 7 gives 7 % 5 = 2, so it is XORed with 44.
		 switch ((i) % (5)) {
		 case 0:
		 kk = 18;
		 break;
		 case 1:
		 kk = 78;
		 break;
		 case 2:
		 kk = 44;
		 break;
		 case 3:
		 kk = 9;
		 break;
		 default:
		 kk = 46;
		 }
		 ca[i] = (char) (cc ^ kk);
		 }
		 return new String(ca);
		}
}
