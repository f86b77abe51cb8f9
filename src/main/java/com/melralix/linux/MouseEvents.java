/*
 * Carries a native DOM mouse event into Java. The constructors record the type code, modifiers,
 * coordinates and, optionally, a target element. propogate converts screen coordinates to
 * canvas-relative ones when the canvas is showing. It then builds a MouseEvent of the matching
 * kind and hands it to the canvas propagator for that type.
 */
package com.melralix.linux;

import com.melralix.dom.IElement;
import com.melralix.event.MouseEvent;

import java.awt.Point;

public class MouseEvents extends CanvasEvent
{
	protected int eventType;
	protected int x, y;
	protected int modifiers;
	/**
	 * Type codes matched in propogate; any other value reaches the default branch.
	 */
	public static final int DOMDBLCLICK = 2;
	public static final int DOMCLICK = 1;
	public static final int DOMMOUSEDOWN = 3;
	public static final int DOMMOUSEMOVE = 7;
	public static final int DOMMOUSEUP = 4;
	private final static String decode(final String encoded)
    {
        final char[] array = encoded.toCharArray();
        for (int length = array.length, i = 0; i < length; ++i)
        {
            final int mod2 = i % 5;
            int n = 0;
            switch (mod2) {
                case 0: {
                    n = 121;
                    break;
                }
                case 1: {
                    n = 35;
                    break;
                }
                case 2: {
                    n = 93;
                    break;
                }
                case 3: {
                    n = 105;
                    break;
                }
                default: {
                    n = 2;
                    break;
                }
            }
            array[i] = (char)(array[i] ^ n);
        }
        return new String(array);
    }
	protected IElement targetElm;
	public MouseEvents(MozillaBrowserCanvas canvas, int eventType, int modifiers, int x, int y, IElement target)
	{
		super(canvas);
		this.eventType = eventType;
		this.x = x;
		this.y = y;
		this.modifiers = modifiers;
		this.targetElm = target;
	}
	/**
	 * Leaves targetElm null, so events built through this constructor carry no target element.
	 */
	public MouseEvents(MozillaBrowserCanvas canvas, int eventType, int modifiers, int x, int y)
	{
		super(canvas);
		this.eventType = eventType;
		this.x = x;
		this.y = y;
		this.modifiers = modifiers;
	}
	public void propogate()
	{
		// getLocationOnScreen needs a showing component; otherwise the coordinates pass through
		// unchanged.
		if(this.canvas.isShowing() == true)
		{
			Point location = this.canvas.getLocationOnScreen();
			// Subtracts the canvas origin and adds one; for example a screen x of 150 with the
			// canvas at x 100 gives 51.
			this.x = this.x - (int)location.getX() + 1;
			this.y = y - (int)location.getY() + 1;
		}
		// Each case falls through to the next only in debug mode
		switch(eventType)
		{
			case(DOMCLICK):
			{
				// A single click is reported with a click count of 1.
				MouseEvent me = new MouseEvent(this.canvas,MouseEvent.MOUSE_CLICKED,this.modifiers,this.x,this.y,1);
				me.setTargetElement(this.targetElm);
				this.canvas.domClickPropogator(me);
				if(MozillaPopupLinux.debugMode == 0) break;
			}
			case(DOMDBLCLICK):
			{
				// A double click is reported as MOUSE_CLICKED with a click count of 2.
				MouseEvent me = new MouseEvent(this.canvas,MouseEvent.MOUSE_CLICKED,this.modifiers,this.x,this.y,2);
				me.setTargetElement(this.targetElm);
				this.canvas.domDblClickPropogator(me);
				if(MozillaPopupLinux.debugMode == 0) break;
			}
			case(DOMMOUSEDOWN):
			{
				MouseEvent me = new MouseEvent(this.canvas,MouseEvent.MOUSE_PRESSED,this.modifiers,this.x,this.y,1);
				me.setTargetElement(this.targetElm);
				this.canvas.domMouseDownPropogator(me);
				if(MozillaPopupLinux.debugMode == 0) break;
			}
			case(DOMMOUSEUP):
			{
				MouseEvent me = new MouseEvent(this.canvas,505,this.modifiers,this.x,this.y,1);
				me.setTargetElement(this.targetElm);
				this.canvas.domMouseUpPropogator(me);
				if(MozillaPopupLinux.debugMode == 0) break;
			}
			case(DOMMOUSEMOVE):
			{
				// Mouse moves carry no target element.
				this.canvas.domMouseMovePropogator(new MouseEvent(this.canvas,MouseEvent.MOUSE_MOVED,this.modifiers,this.x,this.y,1));
				if(MozillaPopupLinux.debugMode == 0) break;
			}
			default:
			{
				// Reached by unknown type codes, or by every event when debugMode is not 0.
				System.out.println(decode(""));
			}
		}
	}
}
