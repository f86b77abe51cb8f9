/*
 * Turns one form-control change on a page into a DOMEvent for the canvas. When the task runs, the
 * type code given at construction picks which of the canvas's five DOM propagators receives it.
 */
package com.melralix.windows;

import com.melralix.dom.windows.Element;
import com.melralix.event.DOMEvent;

/**
 * Tells the canvas's DOM listeners that a form control of the page changed.
 */
class DOMEventTask extends CanvasEventTask {

    /**
     * Type codes for the constructor; each one selects one propagator in propogate.
     */
    public static final int CHECKBOXCHECKED = 0;
    public static final int CHECKBOXUNCHECKED = 1;
    public static final int RADIOSELECTED = 2;
    public static final int INPUTTEXTCHANGED = 3;
    public static final int BUTTONCLICKED = 4;
    protected int eventType;
    protected Element element;

    public DOMEventTask(NativeBrowserCanvas owningBrowser, int type, Element element) {
        super(owningBrowser);
        this.eventType = type;
        this.element = element;
    }

    public void propogate() {
        DOMEvent event = new DOMEvent(browser, element);
        // A type outside 0 to 4 matches no case, so the event is built but no listener hears of
        // it.
        switch (eventType) {
            case CHECKBOXCHECKED:
                browser.domCheckBoxCheckedPropogator(event);
                break;
            case CHECKBOXUNCHECKED:
                browser.domCheckBoxUncheckedPropogator(event);
                break;
            case RADIOSELECTED:
                browser.domRadioSelectedPropogator(event);
                break;
            case INPUTTEXTCHANGED:
                browser.domInputTextChangedPropogator(event);
                break;
            case BUTTONCLICKED:
                browser.domButtonClickedPropogator(event);
                break;
        }
    }
}
