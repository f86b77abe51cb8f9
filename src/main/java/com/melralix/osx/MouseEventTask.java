/*
 * Event task that turns a DOM mouse event code into a MouseEvent and fires it on the canvas. For a
 * MozillaBrowserCanvasOSX canvas, propogate first moves x and y from screen to canvas coordinates.
 * The switch then picks click, double click, down or up and calls the matching fire method. The
 * optional element is attached as each event's target.
 */
package com.melralix.osx;

import com.melralix.dom.IElement;
import com.melralix.event.MouseEvent;

import java.awt.Point;

class MouseEventTask extends CanvasEventTask {
	/**
	 * Event codes handled by propogate; DOMMOUSEMOVE has no case of its own and ends in the
	 * default branch.
	 */
	public static final int DOMCLICK = 1;
	public static final int DOMDBLCLICK = 2;
	public static final int DOMMOUSEDOWN = 3;
	public static final int DOMMOUSEUP = 4;
	public static final int DOMMOUSEMOVE = 7;	
	protected int eventType;
	protected int x;
	protected int y;
	protected int modifiers;
	/**
	 * Stays null when the five-argument constructor is used, so the fired events carry a null
	 * target.
	 */
	IElement element=null;
	
    public MouseEventTask(final NativeBrowserCanvas canvas, final int eventType, final int modifiers, final int x, final int y) {
		super(canvas);
		this.eventType = eventType;
		this.x = x;
		this.y = y;
		this.modifiers = modifiers;
	}

    public MouseEventTask(final NativeBrowserCanvas canvas, final int eventType, final int modifiers, final int x, final int y, final IElement element) {
		super(canvas);
		this.eventType = eventType;
		this.modifiers = modifiers;
		this.element = element;
		this.x = x;
		this.y = y;
	}

    public void propogate() {
        final int fallbackFlag = NativeMozillaLibrary.fallbackFlag;
        if (canvas instanceof MozillaBrowserCanvasOSX) {
			// For example, a point at screen x 300 on a canvas whose left edge is at 100 becomes
			// 300 - 100 + 1 = 201.
			final Point locationOnScreen = canvas.getLocationOnScreen();
			x = x - (int)locationOnScreen.getX() + 1;
			y = y - (int)locationOnScreen.getY() + 1;
		}
        // Without the fallback flag each case fires only its own event; with it the cases fall through
        switch (eventType) {
        case DOMCLICK: {
			// Click and double click both use id 500 and differ only in the last argument, 1
			// versus 2; down uses 501 and up uses 505.
			final MouseEvent mouseEvent = new MouseEvent(canvas, 500, modifiers, x, y, 1);
			mouseEvent.setTargetElement(element);
			canvas.fireMouseClick(mouseEvent);
            if (fallbackFlag == 0) {
                return;
            }
        }
        case DOMDBLCLICK: {
			final MouseEvent mouseEvent = new MouseEvent(canvas, 500, modifiers, x, y, 2);
			mouseEvent.setTargetElement(element);
			canvas.fireMouseDoubleClick(mouseEvent);
            if (fallbackFlag == 0) {
                return;
            }
        }
        case DOMMOUSEDOWN: {
			final MouseEvent mouseEvent = new MouseEvent(canvas, 501, modifiers, x, y, 1);
			mouseEvent.setTargetElement(element);
			canvas.fireMouseDown(mouseEvent);
            if (fallbackFlag == 0) {
                return;
            }
        }
        case DOMMOUSEUP: {
			final MouseEvent mouseEvent = new MouseEvent(canvas, 505, modifiers, x, y, 1);
			mouseEvent.setTargetElement(element);
			canvas.fireMouseUp(mouseEvent);
            if (fallbackFlag == 0) {
                return;
            }
            // Printed after mouse up only when the fallback flag is nonzero, once every case from
            // the entered one onward has fired.
            System.out.println(decode(""));
            return;
        }
        default: {
            // Any code other than 1 to 4, such as DOMMOUSEMOVE, fires no event and only prints a
            // fixed line built by decode.
            System.out.println(decode(""));
            break;
        }
        }
    }

    /**
     * XORs each character with one of five key characters chosen by index mod 5.
     */
    private static String decode(final String s) {
        final char[] array = s.toCharArray();
        for (int i = 0; i < array.length; ++i) {
            switch (i % 5) {
            case 0:
                array[i] ^= 'b';
                break;
            case 1:
                array[i] ^= ',';
                break;
            case 2:
                array[i] ^= '+';
                break;
            case 3:
                array[i] ^= '(';
                break;
            default:
                array[i] ^= '\b';
                break;
            }
        }
        return new String(array);
    }
}
