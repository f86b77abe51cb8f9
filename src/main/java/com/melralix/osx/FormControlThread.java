package com.melralix.osx;

import com.melralix.dom.osx.Element;
import com.melralix.event.DOMEvent;

/**
 * Tells the DOM listeners a form control changed (kinds as NativeBrowserCanvas.fireDOMEvent).
 */
class FormControlThread extends CanvasEventTask {
	protected int kind;
	protected Element element;

	public FormControlThread(MozillaBrowserCanvasOSX canvas, int kind, Element element) {
		super(canvas);
		this.kind = kind;
		this.element = element;
	}

	public void propogate() {
		// Kinds outside 0 to 4 fall through the switch in fireDOMEvent and reach no listener.
		canvas.fireDOMEvent(kind, new DOMEvent(canvas, element));
	}
}
