/*
 * Turns one native DOM mouse notification into a MouseEvent and routes it to the owning canvas
 * method for its type: click, double click, down, up or move. Coordinates arrive in screen space
 * and are made relative to the canvas inside propogate, before the event is built. Click,
 * double-click, down and up events carry the optional target element; move events never do.
 */
package com.melralix.windows;

import com.melralix.dom.IElement;
import com.melralix.event.MouseEvent;

import java.awt.Point;

class MouseEventPropagator extends CanvasEventTask {

    /**
     * Values accepted as the type argument. Anything else reaches the default branch of propogate.
     */
    public static final int DOMCLICK = 1;
    public static final int DOMDBLCLICK = 2;
    public static final int DOMMOUSEDOWN = 3;
    public static final int DOMMOUSEUP = 4;
    public static final int DOMMOUSEMOVE = 5;
    protected int eventType;
    protected int x;
    protected int y;
    protected int modifiers;
    protected NativeBrowserCanvas owningBrowser;
    /**
     * Stays null when the five-argument constructor is used, and the events then carry a null
     * target.
     */
    protected IElement targetElement;

    public MouseEventPropagator(NativeBrowserCanvas owningBrowser,
            int type,
            int modifiers,
            int x, int y) {
        super(owningBrowser);
        this.eventType = type;
        this.x = x;
        this.y = y;
        this.modifiers = modifiers;
    }

    public MouseEventPropagator(NativeBrowserCanvas owningBrowser,
            int type,
            int modifiers,
            int x, int y,
            IElement targetElement) {
        super(owningBrowser);
        this.eventType = type;
        this.x = x;
        this.y = y;
        this.targetElement = targetElement;
        this.modifiers = modifiers;
    }

public void propogate() {
        MouseEvent event;
        // Convert screen coordinates to coordinates relative to the browser.
        if(browser.isShowing()){
            Point p = browser.getLocationOnScreen();
            x=x-p.x;
            y=y-p.y;
        }
        switch (eventType) {
            case DOMCLICK:
                 event =
                        new MouseEvent(browser, 500, modifiers,
                                x, y, 1);
                        event.setTargetElement(targetElement);
                 browser.domClickPropogator(event);
                break;
            case DOMDBLCLICK:
                 event =
                        new MouseEvent(browser, 500, modifiers,
                                x, y, 2);
                        event.setTargetElement(targetElement);
                 browser.domDblClickPropogator(event);
                break;
            case DOMMOUSEDOWN:
                 event =
                        new MouseEvent(browser, 501, modifiers,
                                x, y, 1);
                        event.setTargetElement(targetElement);
                 browser.domMouseDownPropogator(event);
                break;
            case DOMMOUSEUP:
                 event =
                        new MouseEvent(browser, 505, modifiers,
                                x, y, 1);
                        event.setTargetElement(targetElement);
                 browser.domMouseUpPropogator(event);
                break;
            case DOMMOUSEMOVE:
                // The move event skips setTargetElement, so it carries no target.
                browser.domMouseMovePropogator(new MouseEvent(browser, 503, modifiers,
                        x, y, 1));
                break;
            default:
                // Unknown types print a line of text and dispatch nothing.
                System.out.println(xorString(""));
                break;
        }
    }

    // Decodes a string by XOR-ing each character with a repeating five-value key.
    private static String xorString(String s) {
      // Uses the same scheme as the other decoder, with its key values taken from the characters
      // P, X, b, ; and #. Character i uses key i % 5.
      char c[] = s.toCharArray();
      int i = 0;
      char cc = 0;
      while (i < c.length) {
              switch (i%5) {
			case 0:
			cc = 'P';
			break;
			case 1:
			cc = 'X';
			break;
			case 2:
			cc = 'b';
			break;
			case 3:
			cc = ';';
			break;
                      default:
			cc = '#';
			break;
		}
                c[i] = (char)(c[i]^cc);
                i++;
      }
      return new String(c);
    }
}
