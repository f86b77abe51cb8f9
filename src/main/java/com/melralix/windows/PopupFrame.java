/*
 * Gives a popup canvas its own JFrame and keeps the frame in step with the popup's window events.
 * Because the frame listens to the popup, a further popup gets a new PopupFrame, a resize request
 * resizes the frame, and a destroy disposes it.
 */
package com.melralix.windows;

import com.melralix.IBrowserCanvas;
import com.melralix.event.WindowEvent;
import com.melralix.event.WindowListener;

import javax.swing.JFrame;

/**
 * A window of its own for a popup canvas that no WindowListener of its opener takes.
 */
class PopupFrame extends JFrame implements WindowListener {

    PopupFrame(IBrowserCanvas parent, int id) {
        this(BrowserFactory.doReparenting(parent, id));
    }

    PopupFrame(IBrowserCanvas popup) {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        popup.addWindowListener(this);
        getContentPane().add(popup.getCanvas());
        setSize(640, 480);
        setVisible(true);
    }

    public void onNewWindow(WindowEvent event) {
        new PopupFrame(event.getPopupBrowser());
    }

    public void onWindowResize(WindowEvent event) {
        setSize(event.getWidth(), event.getHeight());
    }

    public void onWindowDestroy(WindowEvent event) {
        dispose();
    }
}
