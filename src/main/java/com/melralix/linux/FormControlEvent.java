/*
 * Turns one page form-control change into a DOMEvent and hands it to the matching propagate method
 * of the canvas, picked by an event code.
 */
package com.melralix.linux;

import com.melralix.dom.linux.Element;
import com.melralix.event.DOMEvent;

/**
 * Tells the canvas's DOM listeners that a form control of the page changed.
 */
class FormControlEvent extends CanvasEvent {
	/**
	 * These codes choose the canvas method in propogate; an eventType outside 0 to 4 matches no
	 * case, so nothing is propagated.
	 */
	public static final int CHECKBOXCHECKED = 0;
	public static final int CHECKBOXUNCHECKED = 1;
	public static final int RADIOSELECTED = 2;
	public static final int INPUTTEXTCHANGED = 3;
	public static final int BUTTONCLICKED = 4;

	protected int eventType;
	protected Element element;

	public FormControlEvent(MozillaBrowserCanvas canvas, int eventType, Element element) {
		super(canvas);
		this.eventType = eventType;
		this.element = element;
	}

	public void propogate() {
		// One DOMEvent wraps the canvas and the changed element, whichever case then runs.
		DOMEvent event = new DOMEvent(canvas, element);
		switch (eventType) {
			case CHECKBOXCHECKED :
				canvas.propagateCheckBoxChecked(event);
				break;
			case CHECKBOXUNCHECKED :
				canvas.propagateCheckBoxUnchecked(event);
				break;
			case RADIOSELECTED :
				canvas.propagateRadioSelected(event);
				break;
			case INPUTTEXTCHANGED :
				canvas.propagateInputTextChanged(event);
				break;
			case BUTTONCLICKED :
				canvas.propagateButtonClicked(event);
				break;
		}
	}
}
