/*
 * Popup variant of the Safari canvas. It adopts native handles created elsewhere and lives in its
 * own Frame, which is shown later on the Swing event thread. It clears initPending so the
 * inherited paint skips the one-time init. Its first paint sizes it to the frame, and close
 * unregisters it from BrowserFactory and disposes the frame.
 */
package com.melralix.osx;

import com.melralix.IBrowserCanvas;
import com.melralix.linux.IPopup;

import java.awt.Frame;
import java.awt.Graphics;

import javax.swing.SwingUtilities;

class SafariPopup extends SafariBrowserCanvas implements IPopup {

    SafariPopup popupSelf;
    Frame popupFrame;
    IBrowserCanvas owningBrowser;
    boolean sizePending;

    SafariPopup(ControlQueue queue, int safari, int safari_browser, int width, int height, IBrowserCanvas parentBrowser)
    {
        super(queue);
        popupSelf = this;
        this.owningBrowser = parentBrowser;
        // Handles already exist, so no init message is sent; sizePending instead triggers one
        // resize on the first paint.
        initPending = false;
        sizePending = true;
        this.safari = safari;
        this.safari_browser = safari_browser;
        popupFrame = new Frame();
        popupFrame.addWindowListener(new WindowCloseListener(this));
        addBrowserListener(new TitleChangeListener(this));
        popupFrame.setTitle(decodeText(""));
        // Showing the frame is deferred to the event thread with the requested size.
        SwingUtilities.invokeLater(new ShowSafariPopupTask(this, width, height));
    }
    
    
    private static String decodeText(String s) {
		 char[] ca = s.toCharArray(); // decoded string
		 int ii = ca.length; // length of encoded chars
		 for (int i = 0; i < ii; i++) {
		 // based on position choose appropriate decode key
		 char cc = ca[i];
		 int kk;
		 // Index 6 gives 6 % 5 = 1, so key 104.
		 switch (i % 5) {
		 case 0:
		 kk = 57;
		 break;
		 case 1:
		 kk = 104;
		 break;
		 case 2:
		 kk = 14;
		 break;
		 case 3:
		 kk = 68;
		 break;
		 default:
		 kk = 120;
		 }
		 ca[i] = (char) (cc ^ kk);
		 }
		 return new String(ca);
		}
    
    public void paint(Graphics g)
    {
        super.paint(g);
        if(sizePending)
        {
            sizePending = false;
            setSize(popupFrame.getSize());
            invalidate();
        }
    }

    public int createNSView()
    {
        // Never spawns a view; returns the adopted handle.
        return safari;
    }

    public void close()
    {
        BrowserFactory.removeSafariBrowser(popupSelf);
        popupFrame.setVisible(false);
        popupFrame.dispose();
    }

    public boolean isPopup()
    {
        return true;
    }

    public IBrowserCanvas getOwningBrowser()
    {
        return owningBrowser;
    }
}
